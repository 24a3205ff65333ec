/*
 * Shows one discount offer (image, name, discount and original prices, sold count) from the
 * StoreBean passed in its arguments, and lets the user buy it. A logged-in user's buy click goes
 * straight to order creation. Otherwise login is started with request code 1, and a successful
 * result in onActivityResult opens order creation with the same offer data.
 */
package com.talrivex.car.basicservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.CreateOrderActivity;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.home.bean.StoreBean;
import com.master.framework.base.BaseFragment;
import com.master.framework.util.NumberUtil;
import com.master.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 商家详情活动，优惠界面
 */
public class BusinessBusiDiscountFragment extends BaseFragment {
	private ImageLoader mImageLoader;
	/**
	 * Used to test the login result.
	 */
	private static final int RESULT_OK = Activity.RESULT_OK;
	private TextView promotionNameTextView,offPriceTextView,origPriceTextView,soldCountTextView;
	private ImageView promotionImageView;
	private DisplayImageOptions mOptions;
	private Button payButton;
	private StoreBean bean;
	
	/**
	 * The bean is stored under "data", where initView reads it back.
	 */
	public static BusinessBusiDiscountFragment newInstance(StoreBean bean) {
		BusinessBusiDiscountFragment fragment = new BusinessBusiDiscountFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", bean);
		fragment.setArguments(args);
		return fragment;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView also loads bean from the arguments, so it must run before initData and
        // initListener, which both read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_busi_discount_fragment);
        initView();
        initData();
        initListener();
    }
    private void initView(){
    	promotionImageView = (ImageView) findViewById(R.id.promotionImageView);
    	promotionNameTextView = (TextView) findViewById(R.id.nameTextView);
    	offPriceTextView = (TextView) findViewById(R.id.offPriceTextView);
    	origPriceTextView = (TextView) findViewById(R.id.origPriceTextView);
    	soldCountTextView = (TextView) findViewById(R.id.soldCountTextView);
    	payButton = (Button) findViewById(R.id.payButton);
    	bean = (StoreBean) getArguments().getSerializable("data");
    	mImageLoader = ImageLoader.getInstance();
    	mOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.icon_bg_s)
		.showImageForEmptyUri(R.drawable.icon_bg_s).cacheInMemory()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
    }
    private void initListener(){
    	//“立即购买”監听，仍旧首先判断用户是否已经登录，如果没有登录，跳转到登录界面
    	payButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A non-blank stored user id counts as logged in; the offer's store, service,
				// name, discount price and details are passed to order creation.
				if(!StringUtil.isBlank(spUtil.getUserId())){
					Intent intent = new Intent(mContext, CreateOrderActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("businessName", bean.getStoreName());
					intent.putExtra("serviceId", bean.getDiscountServiceId());
					intent.putExtra("businessId", bean.getStoreId());
					intent.putExtra("serviceName", bean.getDiscountName());
					intent.putExtra("offPrice", bean.getOffPrice());
					intent.putExtra("serviceDetails", bean.getDiscountServiceDetail());
					// The service type is always sent empty from this screen.
					intent.putExtra("serviceType", "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(mContext, LoginActivity.class);
					// Request code 1 is the value onActivityResult acts on after login.
					startActivityForResult(intent,1);
				}
			}
		});
    }
    /**页面初始化加载数据*/
	private void initData(){
		//加载并显示图片
		mImageLoader.displayImage(bean.getImageUrl(), promotionImageView, mOptions);
		//折扣名称
		promotionNameTextView.setText(bean.getDiscountName());
		//折扣图片更适宜的显示方式
		promotionImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		//判断价格转换为整型或浮点型数字
		float origPrice = 0,offPrice = 0;
		// A blank price stays 0 and is shown as "￥0".
		if(!StringUtil.isBlank(bean.getOrigPrice())){
			origPrice = Float.parseFloat(bean.getOrigPrice());
		}
		if(!StringUtil.isBlank(bean.getOffPrice())){
			offPrice = Float.parseFloat(bean.getOffPrice());
		}
		//优惠价格和门市价显示
		if(NumberUtil.floatToInt(offPrice)){
			// A price of "120" shows as "￥120" when NumberUtil.floatToInt reports a whole value;
			// "88.5" shows as "￥88.5".
			offPriceTextView.setText("￥"+(int)offPrice);
		}
		else{
			offPriceTextView.setText("￥"+offPrice);
		}
		if(NumberUtil.floatToInt(origPrice)){
			origPriceTextView.setText("门市价:￥"+(int)origPrice);
		}
		else{
			origPriceTextView.setText("门市价:￥"+origPrice);
		}
		//销售数量
		soldCountTextView.setText("已售"+bean.getSoldCount());
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled login, leave the screen as it is.
		super.onActivityResult(requestCode, resultCode, data);
		//当判断resultCode结果为OK
		if (resultCode == RESULT_OK) {
			//判断requestCode为什么值
			switch (requestCode) {
			// Code 1 is the login started by payButton. After a successful login this goes on to
			// order creation, as payButton does for a logged-in user.
			case 1:
				//传递参数到下单界面
				Intent intent = new Intent(mContext, CreateOrderActivity.class);
				// Unlike the direct buy path, this one also sends the discount price as
				// "consumption".
				intent.putExtra("businessId", bean.getStoreId());
				intent.putExtra("businessName", bean.getStoreName());
				intent.putExtra("serviceId", bean.getDiscountServiceId());
				intent.putExtra("serviceName", bean.getDiscountName());
				intent.putExtra("consumption", bean.getOffPrice());
				intent.putExtra("offPrice", bean.getOffPrice());
				intent.putExtra("serviceDetails", bean.getDiscountServiceDetail());
				intent.putExtra("serviceType", "");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
}
