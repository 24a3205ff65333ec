/*
 * Sends a request asking the owner of another car to move it. The plate number is built from a
 * prefix button, a letter button and the typed remainder. Both buttons open one shared GridView
 * picker, and the selected field decides which list it shows and which button a pick writes to.
 * Baidu location starts in onCreate. The address is copied from baiDuLocation.address when a
 * LocationBean event arrives or when the location button is tapped. Send rebuilds the plate,
 * updates the preview message and posts "moveCar" only for a 7-character plate, and the reply is
 * shown as a toast. The Back key first closes an open picker.
 */
package com.talrivex.car.basicservice.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.adapter.MoveCarCityAdapter;
import com.talrivex.car.basicservice.bean.MoveCarRequestBean;
import com.talrivex.car.basicservice.bean.MoveCarResponseBean;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.LocationBean;

import java.util.ArrayList;

public class MoveCarActivity extends BaseActivity {
    /** 车牌号汉字/字母的下拉选择控件 */
    private GridView cityName;

    /** 车牌号汉字 */
    private Button cityButton;

    /** 车牌号字母 */
    private Button letterButton;

    /** 车辆所在位置 */
    private Button moveCarLocationBtn;

    /** 车牌号码编辑框 */
    private EditText moveCarNumEditText;

    /** 发送按钮 */
    private Button moveCarSendBtn;
    /** 默认文本 */
    private TextView moveCarMsgTextView;
    /**
     * This is the plate last assembled by the send button.
     */
    private String otherSidePlateNbr;

    /**
     * These are the province-level prefixes offered when the first button opens the picker.
     */
    private String[] listCity = {"京","津","冀","晋","蒙","辽","吉","黑","沪","苏","浙","皖",
            "闽","赣","鲁","豫","鄂","湘","粤","桂","琼","渝","川","贵","云","藏","陕","甘","青","宁","新"};
    private String[] listLetter = {"A","B","C","D","E","F","G","H","I","J","K","L",
            "M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

    /**
     * 0 means no picker has been opened yet, 1 means the prefix list and 2 means the letter list.
     * Item clicks treat any value other than 1 as the letter list.
     */
    private int selected = 0;
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<String> letterList = new ArrayList<>();
    //百度定位类
    private BaiDuLocation baiDuLocation;
    /** 当前位置 */
    private String currentAddress;
    /** 适配器 */
    private MoveCarCityAdapter moveCarCityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.move_car_activity, "发送挪车请求");
        setRightImageGone();
        //启动百度定位
        baiDuLocation = new BaiDuLocation(this);
        baiDuLocation.startLocation();

        initView();
        initListener();
    }

    @Override
    protected void initView() {
        // The arrays are copied into lists because the picker adapter takes an ArrayList.
        for (int i = 0;i < listCity.length;i++) {
            cityList.add(listCity[i]);
        }

        for (int i = 0; i < listLetter.length; i++) {
            letterList.add(listLetter[i]);
        }

        cityButton = (Button) findViewById(R.id.city_name_button);
        cityButton.getText().toString();
        letterButton = (Button) findViewById(R.id.letter_button);
        letterButton.getText().toString();
        cityName = (GridView) findViewById(R.id.city_list_grid_view);
        moveCarNumEditText = (EditText) findViewById(R.id.num_edit_text);
        moveCarNumEditText.getText().toString();
        moveCarMsgTextView = (TextView) findViewById(R.id.move_car_edit_text);
        moveCarMsgTextView.setText("您好，麻烦您尽快过来挪一下您的爱车，谢谢！【星星车帮】");
        moveCarLocationBtn = (Button) findViewById(R.id.location_select_item);
        // This placeholder stays until a location event arrives or the button is tapped.
        moveCarLocationBtn.setText("定位中.....");
        moveCarSendBtn = (Button) findViewById(R.id.send_button);
    }

    @Override
    protected void initListener() {
        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 1;
                // Each tap builds a new adapter, which swaps the grid's contents between prefixes
                // and letters.
                moveCarCityAdapter = new MoveCarCityAdapter(MoveCarActivity.this, cityList);
                cityName.setAdapter(moveCarCityAdapter);
                cityName.setAnimation(AnimationUtils.loadAnimation(MoveCarActivity.this, R.anim.pop_enter_anim));
                cityName.setVisibility(View.VISIBLE);
            }
        });
        letterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = 2;
                moveCarCityAdapter = new MoveCarCityAdapter(MoveCarActivity.this, letterList);
                cityName.setAdapter(moveCarCityAdapter);
                cityName.setAnimation(AnimationUtils.loadAnimation(MoveCarActivity.this,R.anim.pop_enter_anim));
                cityName.setVisibility(View.VISIBLE);
            }
        });

        cityName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selected == 1){
                    // The picked item becomes the button text, which the send handler later reads
                    // as part of the plate.
                    cityButton.setText(""+parent.getAdapter().getItem(position));
                    cityName.setVisibility(View.GONE);
                }else {
                    letterButton.setText(""+parent.getAdapter().getItem(position));
                    cityName.setVisibility(View.GONE);
                }
            }
        });

        moveCarLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This takes whatever address the locator holds at tap time, the same field the
                // location event reads.
                currentAddress = baiDuLocation.address;
                moveCarLocationBtn.setText(currentAddress);
            }
        });

        moveCarSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherSidePlateNbr = cityButton.getText().toString() +
                        letterButton.getText().toString() +
                        moveCarNumEditText.getText().toString();
                moveCarMsgTextView.setText("您好，麻烦您尽快过来挪一下您的"+otherSidePlateNbr+"，谢谢！【星星车帮】");

                // The length check counts all three parts, e.g. "京" + "A" + "12345" gives 7 and is
                // sent. A 4-digit remainder gives 6 and only shows the toast.
                if (otherSidePlateNbr.length() == 7){
                    getMoveCarData();
                }else {
                    Toast.makeText(MoveCarActivity.this.getApplication(), "车牌号有误，请核对", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * The event only signals that the locator has a new fix. The address is taken from
     * baiDuLocation rather than from the bean.
     */
    public void onEventMainThread(LocationBean bean) {
        currentAddress = baiDuLocation.address;
        moveCarLocationBtn.setText(currentAddress);
    }
    private void getMoveCarData(){
        // The dialog is closed in the MoveCarResponseBean handler.
        showLoadingDialog();
        MoveCarRequestBean rbean = new MoveCarRequestBean();
        rbean.setUserId(spUtil.getUserId());
        rbean.setCurrentLocation(currentAddress);
        // The plate is rebuilt from the widgets with the same concatenation that passed the length
        // check.
        rbean.setOtherSidePlateNbr(cityButton.getText().toString() +
                letterButton.getText().toString() +
                moveCarNumEditText.getText().toString());

        mHttpExecutor.executePostRequest("moveCar", rbean, MoveCarResponseBean.class, this, null);
    }

    public void onEventMainThread(MoveCarResponseBean event) {
        // Replies for other screens or function codes are ignored.
        if (event == null || event.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (!event.requestParams.funCode.equals("moveCar")) {
            return;
        }
        closeLoadingDialog();
        Toast.makeText(MoveCarActivity.this.getApplication(), event.getResultRemark(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, because a held key's repeats are skipped.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0){
            if (cityName.getVisibility() == View.VISIBLE){
                cityName.setAnimation(AnimationUtils.loadAnimation(MoveCarActivity.this, R.anim.pop_exit_anim));
                // With the picker open, Back only hides it and super is not called, so the
                // activity stays open.
                cityName.setVisibility(View.GONE);
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        // Other keys, and Back or Home pressed while the picker was open, end here without passing
        // to super.
        return false;
    }
}
