/*
 * Shows the user's profile header (nickname, avatar and level) above entries that open the car,
 * coupon, order, personal info, collection, feedback and about screens, dial a service number or
 * open a share panel. Profile values are cached in spUtil preferences. initView and
 * setUserVisibleHint paint the header from that cache, while getMyData posts a personalInfo
 * request whose answer arrives in onEventMainThread, which repaints the header and rewrites the
 * cache. Most entries first check for a blank stored user id and open LoginActivity with request
 * code 1 instead. onActivityResult repaints the header when LoginActivity or PersonalInfoActivity
 * returns.
 */
package com.talrivex.car.me.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talrivex.car.R;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.me.activity.AboutActivity;
import com.talrivex.car.me.activity.CollectionListActivity;
import com.talrivex.car.me.activity.MyCouponListActivity;
import com.talrivex.car.me.activity.MyFavoriteCarListAtivity;
import com.talrivex.car.me.activity.MyOrderListActivity;
import com.talrivex.car.me.activity.OpinionActivity;
import com.talrivex.car.me.activity.PersonalInfoActivity;
import com.talrivex.car.me.bean.MeFragmentRequestBean;
import com.talrivex.car.me.bean.MeFragmentResponseBean;
import com.master.framework.base.BaseFragment;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.SelectItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * <p> 我的Fragment <p/> 点击事件：
 * <p/>
 * 
 */
public class MeFragment extends BaseFragment {

    /**
     * Activity.RESULT_OK (-1) under a short name, compared with resultCode in onActivityResult.
     */
    private static final int RESULT_OK = Activity.RESULT_OK;
    private ImageView meFragmentIcon; // 头像
    private TextView meFragmentNick; // 昵 称
    private TextView meFragmentGrade; // 会员等级

    private LinearLayout meFragmentLinear; // 整个个人信息
    private LinearLayout meFagmentMyDisCount; // 我的优惠券
    private LinearLayout meFragmentMyCar; // 我的爱车

    private DisplayImageOptions mOptions; // 图片加载方式
    private ImageLoader mImageLoader; // 加载图片

    // 以下为个人界面底部条目
    private SelectItem meFragmentMyOrder; // 我的订单
    private SelectItem meFragmentCollection; // 我的收藏
    private SelectItem meFragmentOpinion; // 意见反馈
    private SelectItem meFragmentAboutMe; // 关于我
    private SelectItem meFragmentServiceNum; // 客服电话
    private SelectItem meFragmentHelpShare; // 帮助我们
    /**
     * Holds the level text. It is hidden by getMyData, onActivityResult and setUserVisibleHint
     * whenever no user is logged in, and shown again after a login or profile refresh.
     */
    private LinearLayout meFragmentGradeLinear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_fragment);
        // initView has to run first, because initListener and getMyData dereference the views it
        // looks up. With no stored user id, getMyData writes to the nickname view and the grade
        // row immediately.
        initView();
        initListener();
        getMyData();
    }

    /** 初始化控件 */
    private void initView() {
    	// getInstance returns the library's shared loader, so its caches are shared with the rest
    	// of the app.
    	mImageLoader = ImageLoader.getInstance();
        // A failed download and an empty URI both show the default drawable, so a user with no
        // stored icon still gets a picture. Loaded images are kept in memory and on disk.
        mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.icon_default_promotion)
                .showImageForEmptyUri(R.drawable.icon_default_promotion).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();
        
        meFragmentNick = (TextView) findViewById(R.id.me_fragment_nick);
        meFragmentIcon = (ImageView) findViewById(R.id.me_fragment_img_my);
        // Paints the cached avatar at once, before any personalInfo response arrives.
        mImageLoader.displayImage(spUtil.getUserIcon(), meFragmentIcon, mOptions);
        
        meFragmentGradeLinear = (LinearLayout) findViewById(R.id.me_fragment_grade_layout);
        meFragmentGrade = (TextView) findViewById(R.id.me_fragment_grade);
        // The grade is stored with its "L" prefix, so rank 3 displays as "L3".
        meFragmentGrade.setText(spUtil.getCustLevel());
        
        meFragmentLinear = (LinearLayout) findViewById(R.id.personal_info_linear);
        meFragmentMyCar = (LinearLayout) findViewById(R.id.me_fragment_my_car_linear);
        meFagmentMyDisCount = (LinearLayout) findViewById(R.id.me_fragment_my_discount_linear);
        meFragmentMyOrder = (SelectItem) findViewById(R.id.me_fragment_myorder);
        meFragmentCollection = (SelectItem) findViewById(R.id.me_fragment_collection);
        meFragmentOpinion = (SelectItem) findViewById(R.id.me_fragment_opinion);
        meFragmentAboutMe = (SelectItem) findViewById(R.id.me_fragment_about_me);
        meFragmentServiceNum = (SelectItem) findViewById(R.id.me_fragment_service_num);
        // This value is also the number dialed. The dial listener reads it back with getValue, so
        // changing this string changes both what is shown and what is called.
        meFragmentServiceNum.setValue("400-555-0100");
        meFragmentServiceNum.setValueTextSize(14);
        meFragmentHelpShare = (SelectItem) findViewById(R.id.me_fragment_service_share);
        
    }

    /** 添加监听 */
    private void initListener() {
    	meFragmentMyCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login gate used by most entries: a blank stored user id opens LoginActivity with
                // request code 1, whose OK result repaints the header in onActivityResult.
                // Otherwise the target screen opens directly and no result is expected.
                if (StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), MyFavoriteCarListAtivity.class);
                    startActivity(intent);
                }
            }
        });
    	
        meFagmentMyDisCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), MyCouponListActivity.class);
                    startActivity(intent);
                }
            }
        });
        meFragmentMyOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                    startActivity(intent);
                }
            }
        });

        meFragmentLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    // Request code 2 means onActivityResult reads this screen's judge extra. "1"
                    // keeps the header in its logged-in state, and any other value switches it to
                    // logged out.
                    startActivityForResult(intent, 2);
                }

            }
        });

        meFragmentCollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), CollectionListActivity.class);
                    startActivity(intent);
                }

            }
        });

        meFragmentOpinion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isBlank(spUtil.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), OpinionActivity.class);
                    startActivity(intent);
                }
            }
        });

        meFragmentAboutMe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No login check here: the about screen opens for anyone.
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });

        meFragmentServiceNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in and the user still
                // has to press call. With the value set in initView, the data becomes
                // "tel:400-555-0100".
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + meFragmentServiceNum.getValue()));
                startActivity(intent);
            }
        });
        meFragmentHelpShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { //分享
				showShare();
			}
		});

    }
    
    private void showShare() {
        // The SDK is initialized on each tap, before the OnekeyShare panel is built and shown.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("星星车帮-汽车养护界的新星");
        // text是分享文本
        oks.setText("优惠送不停，洗车、美容、保养、车险、挪车等服务应有尽有，还可以随时随地分享您的养车经验、养车疑问以及心理历程，提供给爱车人士一个交流平台。");
        // imageUrl是图片的网络路径
        Uri server = Uri.parse(mHttpExecutor.getServerURL());
        oks.setImageUrl(server.getScheme() + "://" + server.getEncodedAuthority() + "/car/carsystem/imagepublic!getImage?image=/home/car/image/logo.png");
        // url是分享链接
        oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.talrivex.car");
        // 启动分享GUI
        oks.show(getActivity());
    }
    

    /**
     * Handles results from LoginActivity (request 1) and PersonalInfoActivity (request 2). An OK
     * result with any other request code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // After a successful login the header is repainted from preferences alone and no
            // personalInfo request is sent, so it shows whatever the login flow stored.
            case 1:
                meFragmentGradeLinear.setVisibility(View.VISIBLE);
                meFragmentGrade.setText(spUtil.getCustLevel());
                meFragmentNick.setText(spUtil.getNickName());
                mImageLoader.displayImage(spUtil.getUserIcon(), meFragmentIcon, mOptions);
        
                break;
            case 2:
                // "1".equals sends a missing judge extra to the logged-out branch instead of
                // throwing. When judge is "1", the header is repainted from preferences and
                // getMyData refetches the profile from the server.
                if ("1".equals(data.getStringExtra("judge"))) {
                    meFragmentGradeLinear.setVisibility(View.VISIBLE);
                    meFragmentNick.setText(spUtil.getNickName());
                    mImageLoader.displayImage(spUtil.getUserIcon(), meFragmentIcon, mOptions);
                    getMyData();

                } else {
                    // Logged-out state: the grade row is hidden and the nickname asks the user to
                    // log in.
                    meFragmentGradeLinear.setVisibility(View.GONE);
                    meFragmentNick.setText("请先登录!");
                    mImageLoader.displayImage(spUtil.getUserIcon(), meFragmentIcon, mOptions);
                }
                break;
            default:
                break;
            }

        }else{
        	 // Any non-OK result, such as a cancelled login, only reloads the avatar from
        	 // preferences.
        	 mImageLoader.displayImage(spUtil.getUserIcon(), meFragmentIcon, mOptions);
        }

    };

    /** 获得VIP等级 */
    private void getMyData() {
        // With no stored user id, no request is sent and the header only prompts for login.
        if (StringUtil.isBlank(spUtil.getUserId())) {
            meFragmentNick.setText("请先登录！");
            meFragmentGradeLinear.setVisibility(View.GONE);
        } else {
            MeFragmentRequestBean bean = new MeFragmentRequestBean();
            bean.setUserId(spUtil.getUserId());
            // Posts funCode personalInfo with this fragment as the poster. onEventMainThread
            // accepts an answer only when both of these match, so they must stay in step with the
            // checks there.
            mHttpExecutor.executePostRequest("personalInfo", bean, MeFragmentResponseBean.class, this, null);

        }

    }

    /** 接受传递的信息 */
    public void onEventMainThread(MeFragmentResponseBean event) {
        // Responses to requests from other classes fail the posterClass check. Responses with
        // other funCodes fail the next check.
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.requestParams.funCode.equals("personalInfo")) {
                meFragmentNick.setText(event.getUserNick());
                meFragmentGrade.setText("L" + event.getUserRank());
                mImageLoader.displayImage(event.getUserImgUrl(), meFragmentIcon, mOptions);
                // The profile is written back to preferences so that initView, setUserVisibleHint
                // and onActivityResult, which read only from there, later show the same values.
                spUtil.setAddress(event.getResidence());
                spUtil.setUserId(event.getUserId());
                // Only "F" maps to 女. Every other value, including an empty string, is stored as
                // 男.
                if (event.getSex().equals("F")) {
                    spUtil.setSex("女");
                } else {
                    spUtil.setSex("男");
                }
                spUtil.setNickName(event.getUserNick());
                spUtil.setCustLevel("L" + event.getUserRank());
                spUtil.setUserIcon(event.getUserImgUrl());
                spUtil.setFriendHomeBg(event.getRiderBgImage());
            }
        }

    }
    
    /**
     * Called when the page is shown or hidden. Only the shown case repaints, and it uses cached
     * values.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only from preferences each time the fragment becomes visible. No request is
        // sent.
        // ViewPager may call this before the fragment is created: the views are not there yet.
        if (isVisibleToUser && meFragmentNick != null) {
            // Both branches reload the avatar from preferences. If the stored icon is empty, the
            // default drawable from mOptions appears.
            if(StringUtil.isBlank(spUtil.getUserId())){
                meFragmentNick.setText("请先登录!");
                meFragmentGradeLinear.setVisibility(View.GONE);
                mImageLoader.displayImage(spUtil.getUserIcon(), meFragmentIcon, mOptions);
            }else{
                meFragmentNick.setText(spUtil.getNickName());
                meFragmentGradeLinear.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(spUtil.getUserIcon(), meFragmentIcon, mOptions);
                
            }
        }
    }
}
