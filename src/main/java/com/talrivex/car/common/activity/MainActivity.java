/*
 * Hosts the app's four main tabs (home, events, car friends circle, mine) in a ViewPager kept in
 * step with a bottom RadioGroup, and fits the title bar's left city button and right icon to the
 * active tab. The titleStr field, set by changeTitle, is the shared state that the click handlers,
 * image-load callbacks, onResume and onActivityResult all compare against to decide what the right
 * icon shows and does. Startup resolves the current city from the intent or preferences, may start
 * a location fix, and checks for an app update on a background thread; replies arrive through the
 * onEventMainThread overloads, each filtered to requests this class posted. Screens started for a
 * result return through onActivityResult, keyed by request codes 1, 2, 3, 4 and 6, to continue the
 * login, car, city and photo flows.
 */
package com.talrivex.car.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.common.bean.RegisterTokenRequestBean;
import com.talrivex.car.common.bean.SelectCityResponseBean;
import com.talrivex.car.common.bean.SuccessResponseBean;
import com.talrivex.car.common.bean.UpdateHomeDataBean;
import com.talrivex.car.common.fragment.FragmentFactory;
import com.talrivex.car.config.Constants;
import com.talrivex.car.friends.activity.PublishFriendsTrendActivity;
import com.talrivex.car.friends.bean.AddFriendHeadViewBean;
import com.talrivex.car.me.activity.AddCarActivity;
import com.talrivex.car.me.activity.MyFavoriteCarListAtivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.master.framework.application.BaseApplication;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseFragmentActivity;
import com.master.framework.bean.AppVersionBean;
import com.master.framework.bean.LocationBean;
import com.master.framework.http.BaseRequestBean;
import com.master.framework.util.FileTools;
import com.master.framework.util.StringUtil;
import com.master.framework.util.UpdateAppUtil;
import com.master.framework.widget.AlbumPreview.activity.AlbumActivity;
import com.master.framework.widget.AlbumPreview.util.BitmapHandle;
import com.master.framework.widget.AlbumPreview.util.ImageItem;
import com.master.framework.widget.TakePhotoDialog;
import com.master.framework.widget.cityselect.Pinyin4j;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {

    private RadioGroup radioGroup;

    private ViewPager pager;

    private FragmentPagerAdapter adapter;

    private AlertDialog.Builder builder;
    /**
     * Used by onCreate to parse the cached city list.
     */
    Gson gson = new Gson();

    private String currentCity;

    private String city;

    private String intentCity;

    /**
     * Cities read from the cached file at Constants.cityFilePath; it stays empty unless onCreate
     * ran without a "currentCity" extra, and an empty list means the location handler never offers
     * a city switch.
     */
    private List<SelectCityResponseBean.CityListBean> cityJsonListObject = new ArrayList<SelectCityResponseBean.CityListBean>();

    private BaiDuLocation mBaiDuLocation;

    private String xgPushToken;

    private String titleStr;

    /**
     * Runs getVersion off the main thread; it is started once at the end of onCreate, and any
     * exception from the request is only printed.
     */
    private Thread checkThread = new Thread(new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                getVersion();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    });

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    private String carImage;

    /**
     * Static, so the double-back-to-exit state is shared by every MainActivity instance; exit sets
     * it and mHandler clears it 2000 ms later.
     */
    private static boolean isExit = false;

    /**
     * Receives the delayed message sent from exit; any message clears isExit, which ends the
     * window in which a second back press quits.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On the first use the start opens the city choice in place of the home; the city chosen
        // there opens the home again with the "currentCity" extra, and the first use is recorded.
        if (spUtil.isFirstUse())
        {
            if (StringUtil.isBlank(getIntent().getStringExtra("currentCity")))
            {
                startActivity(new Intent(this, SelectCityActivity.class).putExtra("isFirst", true));
                finish();
                return;
            }
            spUtil.setFirstUseToFalse();
        }
        titleStr = "首页";
        // titleStr is set before this call and before initView, since the image-load callbacks and
        // changeTitle compare against it.
        setContentView(R.layout.activity_main, titleStr);

        setLeftImage(R.drawable.icon_left_location);
        setLeftImageVisible();
        setLeftTextVisible();

        initView();
        initListener();

        // A non-blank extra means a city was just chosen in SelectCityActivity; a blank one means
        // a normal start.
        currentCity = getIntent().getStringExtra("currentCity");

        if (StringUtil.isBlank(currentCity))
        {
            // Loads the cached city list so onEventMainThread(LocationBean) can check that the
            // located city is one the list contains.
            String cityStr = FileTools.readFileString(Constants.cityFilePath);
            if (!StringUtil.isBlank(cityStr))
            {
                cityJsonListObject = gson.fromJson(cityStr, new TypeToken<List<SelectCityResponseBean.CityListBean>>()
                {
                }.getType());
            }

            // The class name passed here is what onEventMainThread(LocationBean) compares with
            // getActivityName before accepting the fix.
            mBaiDuLocation = new BaiDuLocation(MainActivity.this, "com.talrivex.car.common.activity.MainActivity");
            mBaiDuLocation.startLocation();
        }
        else
        {
            // Copies the in-memory city into preferences, then starts a location fix only if no
            // latitude is known yet.
            spUtil.setCurrentCity(BaseApplication.currentCity);

            if (StringUtil.isBlank(BaseApplication.latitude))
            {
                mBaiDuLocation = new BaiDuLocation(MainActivity.this, "com.talrivex.car.common.activity.MainActivity");
                mBaiDuLocation.startLocation();
            }
        }

        // Both branches end here, so the in-memory city and the left-button text both come from
        // preferences.
        BaseApplication.currentCity = spUtil.getCurrentCity();

        setLeftText(BaseApplication.currentCity);

        // Reached only on the normal path; the first-use redirect returns before the update check
        // starts.
        checkThread.start();
    }

    private void getVersion()
    {
        BaseRequestBean bean = new BaseRequestBean();
        // Posts "checkVersion" with this activity as poster; the reply comes back through
        // onEventMainThread(AppVersionBean).
        mHttpExecutor.executePostRequest("checkVersion", bean, AppVersionBean.class, this, null);
    }

    /**
     * Every AppVersionBean reaches each subscriber, so the poster class and function code are
     * checked to act only on this activity's own version request.
     */
    public void onEventMainThread(AppVersionBean event)
    {
        if (event != null && event.requestParams.posterClass == getClass() && event.requestParams.funCode.equals("checkVersion"))
        {
            UpdateAppUtil updateAppUtil = new UpdateAppUtil(this, event, "com.talrivex.car");
            updateAppUtil.update();
        }
    }

    @Override
    protected void initView()
    {

        // The shared loader is initialised with the default configuration before any displayImage
        // call in this class.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // The default car drawable covers loading, failure and empty URI, so the right icon is not
        // blank while a car image is fetched.
        mOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.icon_default_car).// 设置图片在下载期间显示的图片
        showImageOnFail(R.drawable.icon_default_car)
        // 设置图片Uri为空时显示的图片
        .showImageForEmptyUri(R.drawable.icon_default_car).cacheInMemory()// 设置下载的图片是否缓存在内存中
        .cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
        .imageScaleType(ImageScaleType.EXACTLY).build();

        // The user's default car image URL from preferences; when it is blank, the right icon
        // keeps the default car drawable.
        carImage = spUtil.getDefaultCarIcon();
        setRightImage(R.drawable.icon_default_car);

        if (!StringUtil.isBlank(carImage))
        {
            // The load is asynchronous and writes into iv_right; each callback puts the friends
            // icon back if the friends-circle tab became active meanwhile, so the car image does
            // not stay on that tab.
            mImageLoader.displayImage(carImage, iv_right, mOptions, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String s, View view)
                {
                    if ("车友圈".equals(titleStr))
                    {
                        setRightImage(R.drawable.icon_friends);
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {
                    if ("车友圈".equals(titleStr))
                    {
                        setRightImage(R.drawable.icon_friends);
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap)
                {
                    if ("车友圈".equals(titleStr))
                    {
                        setRightImage(R.drawable.icon_friends);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {
                    if ("车友圈".equals(titleStr))
                    {
                        setRightImage(R.drawable.icon_friends);
                    }
                }
            });
        }

        setRightImageVisible();
        radioGroup = (RadioGroup) findViewById(R.id.bottom);

        // The adapter serves four fragments by index, matching the four radio buttons and the
        // changeTitle cases.
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(adapter);
    }

    /**
     * Handles a location fix requested by this activity: it may offer to switch the current city
     * to the located one, stores the located city, tags the push registration, and asks the home
     * data to refresh.
     */
    public void onEventMainThread(LocationBean bean)
    {

        // Other activities also request fixes; only results addressed to this class name are
        // handled.
        if (MainActivity.class.getName().equals(bean.getActivityName()))
        {

            BaseApplication.currentCity = spUtil.getCurrentCity();

            // The prompt appears only when the located city is non-blank, differs from the current
            // city and appears in the cached list; for example current "A", located "B" and a list
            // containing "B" open the dialog, while a list without "B" does nothing.
            for (int i = 0; i < cityJsonListObject.size(); i++)
            {

                String cityName = cityJsonListObject.get(i).getCityName();

                if (!StringUtil.isBlank(BaseApplication.locationCity))
                {

                    if (

                    !(BaseApplication.currentCity.equals(BaseApplication.locationCity)) && BaseApplication.locationCity.equals(cityName))
                    {

                        // The builder is kept after the first prompt, so the switch dialog appears
                        // at most once per activity instance, even if later fixes arrive.
                        if (builder == null)
                        {

                            builder = new AlertDialog.Builder(mContext);

                            builder.setMessage("当前城市" + BaseApplication.locationCity + "，是否切换");

                            builder.setTitle("提示");

                            builder.setIcon(android.R.drawable.ic_dialog_alert);

                            builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    dialog.dismiss();

                                    // Switching updates memory, preferences and the left button
                                    // together, then posts UpdateHomeDataBean so home content
                                    // reloads for the new city.
                                    BaseApplication.currentCity = BaseApplication.locationCity;
                                    spUtil.setCurrentCity(BaseApplication.currentCity);
                                    setLeftText(BaseApplication.currentCity);

                                    UpdateHomeDataBean updateHomeDataBean = new UpdateHomeDataBean();
                                    EventBus.getDefault().post(updateHomeDataBean);

                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();

                            dialog.show();

                        }

                        // Stops scanning once the matching city is found, whether or not a dialog
                        // was shown.
                        break;
                    }

                }

            }

            // A null located city is stored as an empty string; the push tag and the token
            // registration happen only when a city is known and push registration succeeded.
            if (BaseApplication.locationCity != null)
            {

                spUtil.setLocationCity(BaseApplication.locationCity);

                if (BaseApplication.isXgPushSuccess)
                {

                    // The tag is the city name converted to pinyin; registerToken then sends the
                    // location city just stored, together with the push token.
                    XGPushManager.setTag(this, Pinyin4j.getStringPinYin(BaseApplication.locationCity));
                    registerToken();

                }

            }
            else
            {

                spUtil.setLocationCity("");
            }

            // Posted after every accepted fix, whether or not the city changed.
            UpdateHomeDataBean updateHomeDataBean = new UpdateHomeDataBean();
            EventBus.getDefault().post(updateHomeDataBean);

        }

    }

    @Override
    protected void initListener()
    {
        // Tab ids map to page indexes 0 to 3 in the order home, events, friends circle, mine;
        // changeTitle runs before the page moves, so titleStr is already updated.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                case R.id.home_id:
                    changeTitle(0);
                    pager.setCurrentItem(0);
                    break;

                case R.id.promotion_id:
                    changeTitle(1);
                    pager.setCurrentItem(1);
                    break;

                case R.id.friend_id:
                    changeTitle(2);
                    pager.setCurrentItem(2);
                    break;

                case R.id.personal_id:
                    changeTitle(3);
                    pager.setCurrentItem(3);
                    break;

                default:
                    break;
                }

            }
        });

        // Keeps the radio buttons in step with swipes; any position above 2 selects the personal
        // tab.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position)
            {
                if (position == 0)
                {
                    radioGroup.check(R.id.home_id);
                }
                else if (position == 1)
                {
                    radioGroup.check(R.id.promotion_id);
                }
                else if (position == 2)
                {
                    radioGroup.check(R.id.friend_id);
                }
                else
                {
                    radioGroup.check(R.id.personal_id);
                }

                changeTitle(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        ll_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(MainActivity.this, SelectCityActivity.class);
                // Request code 3: onActivityResult compares the in-memory city with preferences
                // after the selection returns.
                startActivityForResult(intent, 3);
            }
        });

        ll_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Without a stored user id the right icon opens login, with request code 6 on the
                // friends tab and 1 on home, so the flow resumes there after login; on the other
                // tabs nothing happens.
                if (StringUtil.isBlank(spUtil.getUserId()))
                {
                    if ("车友圈".equals(titleStr))
                    {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    }
                    else if ("首页".equals(titleStr))
                    {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 1);
                    }

                }
                else
                {
                    if ("车友圈".equals(titleStr))
                    {
                        // The camera intent is started with request code 4; the album path clears
                        // the shared selection first and starts without a result.
                        TakePhotoDialog takePhotoDialog = new TakePhotoDialog(MainActivity.this, new TakePhotoDialog.OnDialogClickListener()
                        {

                            @Override
                            public void clickListener(int index, Intent intent)
                            {
                                // 0: take a photo with the camera, 1: pick from the album
                                if (index == 0)
                                {
                                    startActivityForResult(intent, 4);
                                }
                                else
                                    if (index == 1)
                                    {
                                        BitmapHandle.tempSelectBitmap.clear();
                                        Intent intent2 = new Intent(MainActivity.this, AlbumActivity.class);
                                        startActivity(intent2);

                                    }

                            }

                        });

                        // photoPath and photoImageName are kept in fields because onActivityResult
                        // case 4 rebuilds the camera file from them; the millisecond timestamp
                        // gives each shot its own file name.
                        photoPath = Constants.file_str + "/starcar";
                        takePhotoDialog.setFilePath(photoPath);
                        long timestamp = System.currentTimeMillis();
                        photoImageName = timestamp + ".jpg";

                        takePhotoDialog.setFileName(photoImageName);

                        takePhotoDialog.showDialog();
                    }
                    else if ("首页".equals(titleStr))
                    {
                        // Home tab for a logged-in user: with no default car id the user goes to
                        // adding one, otherwise to the favourite car list.
                        if (StringUtil.isBlank(spUtil.getDefaultCarId()))
                        {
                            Intent intent = new Intent(MainActivity.this, AddCarActivity.class);
                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(MainActivity.this, MyFavoriteCarListAtivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // A long press acts only on the friends tab, opening login or a text-only post with
        // "isShowPhoto" false; returning true consumes the press, so the click handler does not
        // also run.
        ll_right.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view)
            {
                if (StringUtil.isBlank(spUtil.getUserId()))
                {
                    if ("车友圈".equals(titleStr))
                    {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    }
                }
                else
                {
                    if ("车友圈".equals(titleStr))
                    {
                        Intent intent = new Intent(MainActivity.this, PublishFriendsTrendActivity.class);
                        intent.putExtra("isShowPhoto", false);
                        startActivity(intent);
                    }
                }

                return true;
            }
        });
    }

    /**
     * Sets titleStr and the title-bar buttons for tab index 0 to 3; any other index changes
     * nothing.
     */
    private void changeTitle(int i)
    {
        switch (i)
        {
        case 0:
            titleStr = "首页";
            setTitleText(titleStr);
            setLeftButtonVisible();
            setRightImageVisible();
            // The same asynchronous load and friends-icon guard as in initView, run again because
            // another tab may have replaced the right icon.
            if (!StringUtil.isBlank(carImage))
            {
                mImageLoader.displayImage(carImage, iv_right, mOptions, new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String s, View view)
                    {
                        if ("车友圈".equals(titleStr))
                        {
                            setRightImage(R.drawable.icon_friends);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason)
                    {
                        if ("车友圈".equals(titleStr))
                        {
                            setRightImage(R.drawable.icon_friends);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap)
                    {
                        if ("车友圈".equals(titleStr))
                        {
                            setRightImage(R.drawable.icon_friends);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view)
                    {
                        if ("车友圈".equals(titleStr))
                        {
                            setRightImage(R.drawable.icon_friends);
                        }
                    }
                });
            }
            else
            {
                setRightImage(R.drawable.icon_default_car);
            }

            break;
        case 1:
            titleStr = "活动";
            setTitleText(titleStr);
            setRightImageGone();
            setLeftButtonGone();
            break;
        case 2:
            titleStr = "车友圈";
            setTitleText(titleStr);
            setLeftButtonGone();
            setRightImageVisible();
            // The friends icon replaces the car image; the right button then opens photo posting
            // or login.
            setRightImage(R.drawable.icon_friends);
            break;
        case 3:
            titleStr = "我的";
            setTitleText(titleStr);
            setRightImageGone();
            setLeftButtonGone();
            break;
        }
    }

    /**
     * Sends the user id, the location city saved just before by the location handler, the push
     * token and device type "android" as "registeredToken".
     */
    private void registerToken()
    {
        RegisterTokenRequestBean bean = new RegisterTokenRequestBean();

        bean.setUserId(spUtil.getUserId());
        bean.setCityName(spUtil.getLocationCity());
        bean.setToken(BaseApplication.xgPushToken);
        bean.setDeviceType("android");
        mHttpExecutor.executePostRequest("registeredToken", bean, SuccessResponseBean.class, this, null);
    }

    /**
     * Only a reply to this activity's own token registration saves the token into preferences.
     */
    public void onEventMainThread(SuccessResponseBean event)
    {
        if (event != null && event.requestParams.posterClass == getClass() && event.requestParams.funCode.equals("registeredToken"))
        {
            spUtil.setToken(BaseApplication.xgPushToken);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reread on every resume because the car screens started from here can change the default
        // car; the friends tab keeps its own icon instead.
        carImage = spUtil.getDefaultCarIcon();
        if ("车友圈".equals(titleStr))
        {
            setRightImage(R.drawable.icon_friends);
        }
        else
        {
            if (StringUtil.isBlank(carImage))
            {
                setRightImage(R.drawable.icon_default_car);
            }
            else
            {
                mImageLoader.displayImage(carImage, iv_right, mOptions, new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String s, View view)
                    {
                        if ("车友圈".equals(titleStr))
                        {
                            setRightImage(R.drawable.icon_friends);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason)
                    {
                        if ("车友圈".equals(titleStr))
                        {
                            setRightImage(R.drawable.icon_friends);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap)
                    {
                        if ("车友圈".equals(titleStr))
                        {
                            setRightImage(R.drawable.icon_friends);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view)
                    {
                        if ("车友圈".equals(titleStr))
                        {
                            setRightImage(R.drawable.icon_friends);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is ignored for every request code
        // below.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            // Return from a login started on home: a blank stored car icon sends the user to add a
            // car with request code 2, otherwise to the favourite list.
            case 1:
                String carImageUrl = spUtil.getDefaultCarIcon();
                if (StringUtil.isBlank(carImageUrl))
                {
                    Intent intent = new Intent(MainActivity.this, AddCarActivity.class);
                    startActivityForResult(intent, 2);
                }
                else
                {
                    Intent intent = new Intent(MainActivity.this, MyFavoriteCarListAtivity.class);
                    startActivity(intent);
                }

                break;
            case 2:
                // A car was added, so the favourite car list opens next.
                Intent intent = new Intent(MainActivity.this, MyFavoriteCarListAtivity.class);
                startActivity(intent);
                break;
            case 3:

                // Only a changed city is saved and triggers a home refresh; the left text is
                // updated either way.
                if (!spUtil.getCurrentCity().equals(BaseApplication.currentCity))
                {

                    spUtil.setCurrentCity(BaseApplication.currentCity);

                    UpdateHomeDataBean updateHomeDataBean = new UpdateHomeDataBean();
                    EventBus.getDefault().post(updateHomeDataBean);

                }
                setLeftText(BaseApplication.currentCity);

                break;
            case 4:

                // Rebuilds the camera output path from the fields set when the photo dialog was
                // opened.
                File file = new File(photoPath + "/" + photoImageName);

                try
                {
                    // Scales the captured image with 256 as the size argument; on an IOException
                    // myBitmap keeps its previous value, and the item is still built from the file
                    // path.
                    myBitmap = BitmapHandle.revitionImageSize(file.getAbsolutePath(), 256);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                if (myBitmap != null)
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                }

                ImageItem item = new ImageItem();

                item.setImagePath(file.getAbsolutePath());

                // Reuses the intent variable declared under case 2, since all cases share one
                // scope; it is assigned here before use.
                intent = new Intent(MainActivity.this, PublishFriendsTrendActivity.class);
                intent.putExtra("photo", item);
                startActivity(intent);

                break;

            case 6:
                // Return from a login on the friends tab: posts AddFriendHeadViewBean, then opens
                // the same photo dialog the right icon shows to a logged-in user.
                AddFriendHeadViewBean bean = new AddFriendHeadViewBean();
                EventBus.getDefault().post(bean);
                TakePhotoDialog takePhotoDialog = new TakePhotoDialog(MainActivity.this, new TakePhotoDialog.OnDialogClickListener() {

                    @Override
                    public void clickListener(int index, Intent intent)
                    {
                        if (index == 0)
                        {
                            startActivityForResult(intent, 4);
                        }
                        else
                            if (index == 1)
                            {
                                BitmapHandle.tempSelectBitmap.clear();
                                Intent intent2 = new Intent(MainActivity.this, AlbumActivity.class);
                                startActivity(intent2);

                            }

                    }

                });

                // As in the click handler, the file location is stored for the case 4 result.
                photoPath = Constants.file_str + "/starcar";
                takePhotoDialog.setFilePath(photoPath);
                long timestamp = System.currentTimeMillis();
                photoImageName = timestamp + ".jpg";

                takePhotoDialog.setFileName(photoImageName);

                takePhotoDialog.showDialog();
                break;
            }
        }
    }

    /**
     * Set from the camera result and recycled in onDestroy.
     */
    private Bitmap myBitmap;
    private String photoPath;
    private String photoImageName;

    class TabPageIndicatorAdapter extends FragmentPagerAdapter
    {

        public TabPageIndicatorAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {

            // FragmentFactory supplies the fragment for each index from 0 to 3.
            return FragmentFactory.getInstanceByIndex(position);
        }

        @Override
        public int getCount()
        {
            return 4;
        }
    }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
     // The back key goes to exit instead of the default handling.
     if (keyCode == KeyEvent.KEYCODE_BACK) {
     exit();
     return false;
     }
     return super.onKeyDown(keyCode, event);
     }

     /**
     * 连续按两次返回键就退出
     */
     public void exit() {
     // The first press warns and opens a 2000 ms window; a second press inside it finishes and
     // ends the process after a 700 ms delay. For example, presses at 0 s and 1.5 s quit at about
     // 2.2 s, while presses at 0 s and 2.5 s only show the warning again.
     if (!isExit) {
     isExit = true;
     Toast.makeText(getApplicationContext(), "再按一次退出程序",
     Toast.LENGTH_SHORT).show();
     // 利用handler延迟发送更改状态信息
     mHandler.sendEmptyMessageDelayed(0, 2000);
     } else {
     new Handler().postDelayed(new Runnable() {
     public void run() {
     finish();
     System.exit(0);
     }
     }, 700);
     }
     }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Frees the bitmap decoded in the camera result, if there is one.
        if (myBitmap != null)
        {
            myBitmap.recycle();
            myBitmap = null;

        }

    }

}
