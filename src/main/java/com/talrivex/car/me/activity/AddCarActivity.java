/*
 * Collects a car's brand and series, model, plate, mileage, road date and default flag, and sends
 * them as an "addCar" or "updateCar" request. When the intent carries a "myFavoriteCar" extra, the
 * screen edits that car: it fills in every field, locks the series and sends updateCar with the
 * car's id; otherwise it adds a new car. Brand and series and the model come back from
 * CarBrandActivity and CarModelActivity through onActivityResult with request codes 1 and 2. The
 * plate prefix is picked from a shared grid that shows either provinces or letters. After the
 * server replies, onEventMainThread stores default-car details in spUtil and returns the saved
 * data to the caller.
 */
package com.talrivex.car.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.adapter.MoveCarCityAdapter;
import com.talrivex.car.me.bean.AddCarRequestBean;
import com.talrivex.car.me.bean.AddCarResponseBean;
import com.talrivex.car.me.bean.CarBrandBean;
import com.talrivex.car.me.bean.CarModelBean;
import com.talrivex.car.me.bean.CarSeriesBean;
import com.talrivex.car.me.bean.MyFavoriteCarBean;
import com.master.framework.base.BaseActivity;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.EditLabelText;
import com.master.framework.widget.SelectDateView;
import com.master.framework.widget.SelectItem;

import java.util.ArrayList;
import java.util.Calendar;

public class AddCarActivity extends BaseActivity
{
    private SelectItem carSeries;
    private SelectItem carModel;
    private EditText carNum;// 车牌号
    private EditLabelText carkm;// 行驶公里
    private SelectItem carRunTime;// 行驶时间
    private Button carSaveBtn;// 保存车辆信息按钮
    private SelectItem carSetSelectItem;

    private CarBrandBean carBrandBean;
    private CarSeriesBean carSeriesBean;
    private CarModelBean carModelBean;

    private String brandId;// 品牌ID
    private String seriesId;// 车系ID
    private String modelId;// 车型ID
    private String brandName;// 品牌名称
    private String seriesName;// 车系名称
    private String modelName;// 车型名称
    /**
     * Holds "Y" or "N"; in edit mode it takes the stored car's value, which also sets the tick
     * icon and feeds the unchanged check on save.
     */
    private String isDefaultCar = "N";// 是否设置为默认车辆
    /**
     * Set only in edit mode and sent only with updateCar.
     */
    private String userCarId;// 关注车辆ID
    /**
     * Kept as a field because onEventMainThread hands it back to the caller as the "myCar" extra.
     */
    private AddCarRequestBean requestBean;// 请求体
    private String userName; // 用户名
    private String carNumText;
    private String carKmText;
    private String noviceDate;

    private MyFavoriteCarBean myFavoriteCarBean; // 我的爱车bean

    /**
     * Mode flag passed to SelectDateView.
     */
    public static int WITH_YEAR = 0; // 带年份
    private SelectDateView selectDateView;
    private Button cityButton; // 城市缩写
    private Button letterButton; // 车牌号字母
    private GridView cityName; // 城市列表
    private MoveCarCityAdapter moveCarCityAdapter;

    /**
     * Province abbreviations offered as the first plate character.
     */
    private String[] listCity = new String[]
            {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙",
                    "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝",
                    "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新"};
    /**
     * Letters offered as the second plate character.
     */
    private String[] listLetter = new String[]
            {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                    "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Tells the grid's item listener which button to fill: 1 after the province button was tapped,
     * 2 after the letter button; any value other than 1 fills the letter button.
     */
    private int selected = 0x0000;// 1代表省,2代表字母
    private ArrayList<String> cityList = new ArrayList<String>();
    private ArrayList<String> letterList = new ArrayList<String>();
    /**
     * Read once when the activity object is built and used as the date picker's starting date.
     */
    Calendar ca = Calendar.getInstance();// 获取系统时间
    int nowYear = ca.get(Calendar.YEAR);// 获取当前年份
    /**
     * Calendar.MONTH counts from 0, hence the +1; March gives 2 + 1 = 3.
     */
    int nowMonth = ca.get(Calendar.MONTH) + 1;// 获取当前月份
    int nowDay = ca.get(Calendar.DATE);// 获取当前月份的日期号码

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_car_activity, "添加车辆");
        setRightButtonGone();// 隐藏右边按钮
        initView();
        initListener();
    }

    protected void initView()
    {
        // The id from spUtil is later sent as the request's user id.
        userName = spUtil.getUserId();
        // A non-null extra switches the screen into edit mode.
        myFavoriteCarBean = (MyFavoriteCarBean) getIntent()
                .getSerializableExtra("myFavoriteCar");
        carSeries = (SelectItem) findViewById(R.id.car_series_select_item);
        carModel = (SelectItem) findViewById(R.id.car_model_select_item);
        carNum = (EditText) findViewById(R.id.num_edit_text);
        carkm = (EditLabelText) findViewById(R.id.car_kilometers);
        carRunTime = (SelectItem) findViewById(R.id.car_run_time_select_item);
        carSaveBtn = (Button) findViewById(R.id.add_car_save_btn);
        carSetSelectItem = (SelectItem) findViewById(R.id.set_car_select_item);

        for (int i = 0; i < listCity.length; i++)// 创建城市列表
            cityList.add(listCity[i]);
        for (int i = 0; i < listLetter.length; i++)// 创建字母列表
            letterList.add(listLetter[i]);

        cityButton = (Button) findViewById(R.id.city_name_button);// 城市
        letterButton = (Button) findViewById(R.id.letter_button); // 字母
        cityName = (GridView) findViewById(R.id.city_list_grid_view); // 城市列表
        // ----------------------如果爱车列表数据不为空-----------------
        if (myFavoriteCarBean != null)
        {
            setTitleText("修改爱车");
            brandId = myFavoriteCarBean.getBrandId();//品牌ID
            brandName = myFavoriteCarBean.getBrandName();//品牌名称
            seriesId = myFavoriteCarBean.getSeriesId();//车系ID
            seriesName = myFavoriteCarBean.getSeriesName();//车系名称
            modelName = myFavoriteCarBean.getModelName();//车型名称
            modelId = myFavoriteCarBean.getModelId();//车型ID
            isDefaultCar = myFavoriteCarBean.getCarDefault();//默认车辆
            carNumText = myFavoriteCarBean.getPlateNumbers();// 车牌号
            userCarId = myFavoriteCarBean.getUserCarId();// 用户拥有的车辆ID
            // Brand and series are fixed in edit mode; the click listener also checks
            // myFavoriteCarBean, so the series cannot be changed either way.
            carSeries.setClickable(false);// 车系选择不可点击
            carSeries.setDrawableRightInVisible();// 去掉车系右边的图标
            carSeries.setValue(brandName + " " + seriesName);// 车系名称
            carModel.setValue(modelName);// 车型名称
            // The stored plate is split into province, letter and the rest: "京A12345" gives
            // "12345" here, "京" and "A" on the buttons below. This needs a plate of at least two
            // characters.
            carNum.setText(carNumText.substring(2));//车牌号
            carRunTime.setValue(myFavoriteCarBean.getNoviceDate());// 上路日期
            carkm.setValue(myFavoriteCarBean.getCarkilometers());//车辆里程数
            if ("Y".equals(isDefaultCar))// 默认车辆
                carSetSelectItem.setVisibility(View.INVISIBLE);// 设为默认隐藏
            cityButton.setText(carNumText.substring(0, 1));// 城市
            letterButton.setText(carNumText.substring(1, 2));// 车牌号第一位字母
        }
        // Runs in both modes; a new car starts at "N" and so shows the empty mark.
        if ("Y".equals(isDefaultCar))
            carSetSelectItem.setDrawableRight(R.drawable.select_ok);
        else
            carSetSelectItem.setDrawableRight(R.drawable.select_no);
    }

    protected void initListener()
    {
        carSeries.setOnClickListener(new View.OnClickListener()//---------------品牌/车系点击监听
        {
            @Override
            public void onClick(View v)
            {
                if (myFavoriteCarBean == null)
                {
                    Intent intent = new Intent(AddCarActivity.this,
                            CarBrandActivity.class);
                    // Request code 1 is read back in onActivityResult as brand plus series.
                    startActivityForResult(intent, 1);
                }

            }
        });
        carModel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // seriesId stays null until a series is picked or loaded from the edited car; the
                // model list is opened for that series.
                if (seriesId != null)// 判断是否获取车系成功
                {
                    Intent intent = new Intent(AddCarActivity.this,
                            CarModelActivity.class);
                    intent.putExtra("seriesId", seriesId);
                    // Request code 2 comes back as a model.
                    startActivityForResult(intent, 2);
                } else
                {
                    Toast.makeText(AddCarActivity.this, "请先选择车系",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        carRunTime.setOnClickListener(new View.OnClickListener()//----------------------选择日期
        {
            @Override
            public void onClick(View v)
            {
                selectDateView = new SelectDateView(AddCarActivity.this, WITH_YEAR);// 弹出框对象
                selectDateView = new SelectDateView(AddCarActivity.this,
                        WITH_YEAR, nowYear, nowMonth, nowDay);//默认（当前系统时间）
                selectDateView.showAtLocation(v, Gravity.BOTTOM, 1, 1);
                selectDateView.getBtn_submit().setOnClickListener(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The chosen date text becomes the road date that save reads.
                                carRunTime.setValue(selectDateView.getAge()
                                        .toString());
                                selectDateView.dismiss();
                            }
                        });

            }

        });
        carSetSelectItem.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Any value other than "N" counts as set, so a tap on it switches to "N".
                if ("N".equals(isDefaultCar))
                {
                    carSetSelectItem
                            .setDrawableRight(R.drawable.select_ok);
                    isDefaultCar = "Y";
                } else
                {
                    carSetSelectItem
                            .setDrawableRight(R.drawable.select_no);
                    isDefaultCar = "N";
                }

            }
        });
        cityButton.setOnClickListener(new View.OnClickListener()// -------------城市
        {
            @Override
            public void onClick(View v)
            {
                // One grid serves both lists; the flag records which button the next pick fills.
                selected = 0x0001;
                // A new adapter swaps the grid's content to the 31 provinces.
                moveCarCityAdapter = new MoveCarCityAdapter(
                        AddCarActivity.this, cityList);
                cityName.setAdapter(moveCarCityAdapter);
                cityName.setAnimation(AnimationUtils.loadAnimation(
                        AddCarActivity.this, R.anim.pop_enter_anim));
                cityName.setVisibility(View.VISIBLE);// 出现城市列表
            }
        });
        letterButton.setOnClickListener(new View.OnClickListener()// --------字母
        {
            @Override
            public void onClick(View v)
            {
                selected = 0x0002;
                // Swaps the grid's content to the 26 letters.
                moveCarCityAdapter = new MoveCarCityAdapter(
                        AddCarActivity.this, letterList);
                cityName.setAdapter(moveCarCityAdapter);
                cityName.setAnimation(AnimationUtils.loadAnimation(
                        AddCarActivity.this, R.anim.pop_enter_anim));
                cityName.setVisibility(View.VISIBLE);// 出现字母列表
            }
        });
        cityName.setOnItemClickListener(new AdapterView.OnItemClickListener()// ------------选择的城市或字母
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // The grid hides after every pick, so the next change must reopen it through one
                // of the buttons.
                if (selected == 0x0001)
                {
                    cityButton.setText(parent.getAdapter().getItem(position)
                            + "");
                    cityName.setVisibility(View.GONE);// 当选择车牌号城市时，城市列表隐藏/
                } else
                {
                    letterButton
                            .setText(parent.getAdapter().getItem(position)
                                    + "");
                    cityName.setVisibility(View.GONE);// 当选择车牌号字母时，城市列表隐藏
                }

            }
        });
        carSaveBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The plate is built from the province button, the letter button and the typed
                // rest: "京" + "A" + "12345" gives "京A12345".
                carNumText = cityButton.getText().toString()
                        + letterButton.getText().toString() + carNum.getText().toString();
                carKmText = carkm.getEt_value().getText().toString();
                noviceDate = carRunTime.getValue();
                // Checks run in order and only the first failure is shown: series, model, plate,
                // then, in edit mode, whether model, plate, mileage, date and default flag all
                // equal the stored car, then plate length and mileage.
                if (StringUtil.isBlank(brandId)
                        || StringUtil.isBlank(seriesId))// 品牌ID、车系ID判空
                    Toast.makeText(AddCarActivity.this, "请完善车系信息",
                            Toast.LENGTH_SHORT).show();
                else if (StringUtil.isBlank(modelId)) // 车型判空
                    Toast.makeText(AddCarActivity.this, "请完善车型信息",
                            Toast.LENGTH_SHORT).show();
                else if (StringUtil.isBlank(carNumText)) // 车牌号判空
                    Toast.makeText(AddCarActivity.this, "请输入车牌号",
                            Toast.LENGTH_SHORT).show();
                else if (myFavoriteCarBean != null
                        && modelId.equals(myFavoriteCarBean.getModelId())
                        && carNumText.equals(myFavoriteCarBean
                        .getPlateNumbers())
                        && carKmText.equals(myFavoriteCarBean.getCarkilometers())
                        && noviceDate.equals(myFavoriteCarBean.getNoviceDate())
                        && isDefaultCar
                        .equals(myFavoriteCarBean.getCarDefault()))
                    Toast.makeText(AddCarActivity.this, "您还未作任何修改",
                            Toast.LENGTH_SHORT).show();
                // -----------------------车牌长度有误
                else if (carNumText.length() == 7)
                {
                    // Reached only for a 7-character plate such as "京A12345". Mileage of up to 6
                    // characters passes, e.g. "999999", while "1000000" is refused; an empty
                    // mileage also passes and becomes "0" in postAddCarData.
                    if (carKmText.length() <= 6)
                        postAddCarData();
                    else
                        Toast.makeText(getApplication(),
                                " 行车公里数已超过最大限制", Toast.LENGTH_SHORT)
                                .show();
                } else
                    Toast.makeText(getApplication(), "车牌号有误，请核对",
                            Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求体bean
     */
    private void postAddCarData()
    {

        // A fresh request bean is built on every save from the current fields.
        requestBean = new AddCarRequestBean();
        requestBean.setUserId(userName); //用户ID
        if (StringUtil.isBlank(carKmText)) {
            // Blank mileage is sent as "0". The field itself is overwritten, so onEventMainThread
            // later stores "0" as the default car's mileage.
            carKmText = "0";
            requestBean.setCarKilometers(carKmText); //行车公里数
        } else
            requestBean.setCarKilometers(carKmText); //行车公里数
        requestBean.setBrandId(brandId);//品牌ID
        requestBean.setBrandName(brandName);// 品牌名称
        requestBean.setCarDefault(isDefaultCar); // 默认车辆
        requestBean.setModelId(modelId);//车型ID
        requestBean.setModelName(modelName); //车型名称
        requestBean.setSeriesId(seriesId);//车系ID
        requestBean.setSeriesName(seriesName);// 车系名称
        requestBean.setNoviceDate(noviceDate); // 上路日期
        requestBean.setPlateNumbers(carNumText);//车牌号码

        // Edit mode sends updateCar with the car's id; add mode sends addCar without one. Both
        // reply with an AddCarResponseBean.
        if (myFavoriteCarBean != null)
        {
            requestBean.setUserCarId(userCarId);
            mHttpExecutor.executePostRequest("updateCar", requestBean,
                    AddCarResponseBean.class, this,null);
        } else {
            mHttpExecutor.executePostRequest("addCar", requestBean,
                    AddCarResponseBean.class, this,null);
        }
    }

    public void onEventMainThread(AddCarResponseBean mAddCarResponseBean)
    {
        // Only replies to this activity's own addCar or updateCar posts are handled.
        if (mAddCarResponseBean != null
                && mAddCarResponseBean.requestParams.posterClass == (this
                .getClass()))
        {
            if (mAddCarResponseBean.requestParams.funCode.equals("addCar")
                    || mAddCarResponseBean.requestParams.funCode
                    .equals("updateCar"))
            {
                // The loading dialog is closed only once a matching reply arrives.
                closeLoadingDialog();
                AddCarResponseBean.AddCarBean addCarBean = mAddCarResponseBean.getMyCar();
                // The server's default flag, not the local toggle, decides whether the default-car
                // values in spUtil are replaced. The id and icon come from the reply; the mileage
                // and brand name come from this screen.
                if ("Y".equals(addCarBean.getCarDefault()))
                {
                    spUtil.setDefaultCarId(addCarBean.getUserCarId());
                    spUtil.setDefaultCarKilometers(carKmText);
                    spUtil.setDefaultCarIcon(addCarBean.getBrandIcon());
                    spUtil.setDefaultCarBrandName(brandName);
                }
                // The caller receives the sent request bean plus the server's icon and car id; the
                // screen then finishes with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("myCar", requestBean);
                intent.putExtra("brandIcon", addCarBean.getBrandIcon());
                intent.putExtra("userCarId", addCarBean.getUserCarId());
                setResult(RESULT_OK, intent);
                AddCarActivity.this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field unchanged.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                    // Brand and series arrive together from CarBrandActivity as the "brandBean"
                    // and "seriesBean" extras.
                    carBrandBean = (CarBrandBean) data
                            .getSerializableExtra("brandBean");
                    carSeriesBean = (CarSeriesBean) data
                            .getSerializableExtra("seriesBean");
                    brandId = carBrandBean.getBrandId();
                    brandName = carBrandBean.getBrandName();
                    seriesName = carSeriesBean.getSeriesName();
                    seriesId = carSeriesBean.getSeriesId();
                    carSeries.setValue(carBrandBean.getBrandName() + " "
                            + seriesName);
                    break;
                case 2:
                    // The picked model updates the id, the name and the displayed value.
                    carModelBean = (CarModelBean) data
                            .getSerializableExtra("modelBean");
                    modelId = carModelBean.getModelId();
                    modelName = carModelBean.getModelName();
                    carModel.setValue(carModelBean.getModelName());
                    break;
                default:
                    break;
            }
        }
    }
}
