/*
 * Lets the user pick the current city from the located city, the last used city or two fixed hot
 * cities, and stores the pick in BaseApplication.currentCity. If no located city is saved,
 * onCreate starts a location request. Its result comes back through
 * onEventMainThread(LocationBean), which updates the button, the saved location city and the push
 * tag, and may register the push token. When opened with isFirst, a pick starts MainActivity with
 * the city; otherwise it sets RESULT_OK. In both cases the screen finishes.
 */
package com.talrivex.car.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrivex.car.R;
import com.talrivex.car.common.bean.RegisterTokenRequestBean;
import com.talrivex.car.common.bean.SuccessResponseBean;
import com.master.framework.application.BaseApplication;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.LocationBean;
import com.master.framework.util.StringUtil;
import com.tencent.android.tpush.XGPushManager;

public class LocationCityActivity extends BaseActivity {


	private Button locHotTwoBtn;
	private Button locHotOneBtn;
	private Button usedCityBtn;
	private Button locationCityBtn;
	private String locationCity;
	private String usedCity;
	/**
	 * Becomes true only after a location event carries a nonblank city, and false after a failed
	 * one.
	 */
	private boolean locationSuccess;
	private BaiDuLocation mBaiDuLocation;
	/**
	 * Taken from the "isFirst" intent extra, defaulting to false; it decides between starting
	 * MainActivity and returning a result.
	 */
	private boolean isFirst=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_city_activity,"选择城市");
		setRightImageGone();
		
		usedCity=spUtil.getCurrentCity();
		locationCity=spUtil.getLocationCity();
		// A saved located city is shown at once without a new fix, so locationSuccess stays false
		// while the nonblank locationCity still lets the location button accept it.
		if(StringUtil.isBlank(locationCity)){
			locationSuccess=false;
			mBaiDuLocation=new BaiDuLocation(this);
			mBaiDuLocation.startLocation();
		}
		isFirst=getIntent().getBooleanExtra("isFirst", false);
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		locationCityBtn=(Button)findViewById(R.id.location_city_button);
		if(StringUtil.isBlank(locationCity)){
			locationCityBtn.setText("定位中");
		}else{
			locationCityBtn.setText(locationCity);
		}
		usedCityBtn=(Button)findViewById(R.id.used_city_button);
		if(StringUtil.isBlank(usedCity)){
			usedCityBtn.setText("暂未使用");
		}else{
			usedCityBtn.setText(usedCity);
		}
		locHotOneBtn=(Button)findViewById(R.id.hot_city_one);
		locHotOneBtn.setText("保定市");
		locHotTwoBtn=(Button)findViewById(R.id.hot_city_two);
		locHotTwoBtn.setText("岳阳市");
	}

	@Override
	protected void initListener() {
		locationCityBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	           // Either test passing means locationCity holds a city; otherwise the tap counts as
	           // a retry and the else branch locates again.
	           if(!StringUtil.isBlank(locationCity) || locationSuccess){
	        	   // Only the two supported cities are accepted; any other located city raises an
	        	   // alert and keeps the screen open.
	        	   if(locationCity.equals("保定市") || locationCity.equals("岳阳市")){
	        		   BaseApplication.currentCity=locationCity;
	       			   if(isFirst){
	       					Intent intent=new Intent(LocationCityActivity.this,MainActivity.class);
	       					intent.putExtra("currentCity",locationCity);
	       					startActivity(intent);
	       				}else{
	       					setResult(RESULT_OK);
	       				}
	       			   finish();
	        	   }else{
	        		   AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        			builder.setMessage("当前定位城市暂不支持,请选择其他城市");
	        			builder.setTitle("提示");
	        			builder.setIcon(android.R.drawable.ic_dialog_alert);
	        			builder.setPositiveButton("好",
	        					new DialogInterface.OnClickListener() {
	        						public void onClick(DialogInterface dialog,int which) {
	        							dialog.dismiss();
	        						}
	        					});
	        			builder.create().show();
	        	   }
	        		   
	           }else{
	        	   locationCityBtn.setText("定位中");
	        	   // A fresh locator is created for each retry, and its result arrives as another
	        	   // LocationBean event.
	        	   mBaiDuLocation=new BaiDuLocation(LocationCityActivity.this);
	     	       mBaiDuLocation.startLocation();
	           }
			}
		});
		usedCityBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A blank used city makes the tap do nothing.
				if(!StringUtil.isBlank(usedCity)){
					BaseApplication.currentCity=usedCity;
					if(isFirst){
						Intent intent=new Intent(LocationCityActivity.this,MainActivity.class);
						intent.putExtra("currentCity",usedCity);
						startActivity(intent);
					}else{
						setResult(RESULT_OK);
					}
					finish();
				}
			}
		});
		locHotOneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseApplication.currentCity="保定市";
				if(isFirst){
					Intent intent=new Intent(LocationCityActivity.this,MainActivity.class);
					intent.putExtra("currentCity",BaseApplication.currentCity);
					startActivity(intent);
				}else{
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		locHotTwoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseApplication.currentCity="岳阳市";
				if(isFirst){
					Intent intent=new Intent(LocationCityActivity.this,MainActivity.class);
					intent.putExtra("currentCity",BaseApplication.currentCity);
					startActivity(intent);
				}else{
					setResult(RESULT_OK);
				}
				finish();
			}
		});
	}
	/**
	 * Reads the city from BaseApplication.locationCity, not from the event. A blank city clears
	 * the saved location city, so the next opening of this screen locates again.
	 */
	public void onEventMainThread(LocationBean event){
		if(StringUtil.isBlank(BaseApplication.locationCity)){
			locationCityBtn.setText("定位失败，点击重新定位");
			locationSuccess=false;
			spUtil.setLocationCity("");
		}else{
			locationCityBtn.setText(BaseApplication.locationCity);
			locationCity=BaseApplication.locationCity;
			locationSuccess=true;
			XGPushManager.setTag(this, locationCity);
			// Registers when push setup succeeded with a token that differs from the saved one, or
			// when the located city differs from the saved one. For example, saved "A" and located
			// "B" registers even with an unchanged token. This check must run before the save
			// below, or a city change would never be seen.
			if((BaseApplication.isXgPushSuccess && !BaseApplication.xgPushToken.equals(spUtil.getToken())) || (!locationCity.equals(spUtil.getLocationCity()))){
				registerToken();
			}
			spUtil.setLocationCity(locationCity);
		}
	}
	private void registerToken(){
		RegisterTokenRequestBean b=new RegisterTokenRequestBean();
		b.setUserId(spUtil.getUserId());
		b.setCityName(locationCity);
		b.setToken(BaseApplication.xgPushToken);
		b.setDeviceType("android");
		// The reply arrives as a SuccessResponseBean event, handled below.
		mHttpExecutor.executePostRequest("registeredToken", b,SuccessResponseBean.class,this,null);
	}
	
	public void onEventMainThread(SuccessResponseBean event){
		if (event != null) {
			// Replies posted for other classes are ignored.
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			if (event.requestParams.funCode
					.equals("registeredToken")) {
				// Saving the token means the token half of the check above no longer triggers
				// while this token stays the same.
				spUtil.setToken(BaseApplication.xgPushToken);
			}
		}
	}
}
