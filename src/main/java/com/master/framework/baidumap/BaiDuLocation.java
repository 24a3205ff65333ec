/*
 * Wraps a Baidu LocationClient to get a single location fix. The constructor configures the client
 * and attaches a listener, and startLocation starts it. The first non-null fix is copied into this
 * object and into BaseApplication's static location fields. It is then passed to the optional
 * OnLocationListener and posted on EventBus as a LocationBean, after which the client is stopped.
 */
package com.master.framework.baidumap;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.master.framework.application.BaseApplication;
import com.master.framework.bean.LocationBean;

import de.greenrobot.event.EventBus;

public class BaiDuLocation{
	/**
	 * la and lg hold "0" until a fix arrives, then the latitude and longitude as decimal text.
	 */
	public String la = "0";
	public String lg = "0";
	public String address = null;
	public String city;
	private LocationClient mLocClient;
	private Context context;
	private String whichActivity = "";
	private OnLocationListener mLoactionListener = null;

	public BaiDuLocation(Context context){
		this.context = context;
		// The client is built on the application instance, not on the passed context.
		mLocClient = new LocationClient(BaseApplication.getInstance());
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setAddrType("all");
		// The options set bd09ll coordinates, battery-saving mode, full address text and a 3000 ms
		// scan span. The scan span only matters until the first fix stops the client.
		option.setScanSpan(3000);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListenerImpl());
	}

	public void setOnLocationListener(
			OnLocationListener listener) {
		this.mLoactionListener = listener;
	}

	/**
	 * 外部调用者需要实现这个接口
	 */
	public interface OnLocationListener {
		void OnUpdateLocation(String city);
	}

	/**
	 * whichActivity is copied into each LocationBean, so EventBus subscribers can tell which
	 * screen asked for the fix.
	 */
	public BaiDuLocation(Context context,String whichActivity){
		this(context);
		this.whichActivity = whichActivity;

	}

	/**
	 * 开始定位
	 */
	public void startLocation(){
		// Does nothing if the client is already running; otherwise it starts the client and asks
		// for a fix straight away.
		if(!mLocClient.isStarted()){
			mLocClient.start();
			mLocClient.requestLocation();

		}

	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		mLocClient.stop();

	}

	public class BDLocationListenerImpl implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result only sets city to 北京. Nothing is published and the client keeps
			// running, so a later callback can still deliver a fix.
			if (location == null) {
				city = "北京";
			} else {
				Log.e("BaiduMap","正在定位");
				city = location.getCity();
				la = location.getLatitude()+"";
				lg = location.getLongitude()+"";
				address = location.getAddrStr();
				BaseApplication.latitude = la;
				BaseApplication.longitude = lg;
				BaseApplication.locationCity = city;
				BaseApplication.addr = address;

				LocationBean locationBean = new LocationBean();
				locationBean.setLocationCity(city);
				locationBean.setAddress(address);
				locationBean.setLatitude(la);
				locationBean.setLongitude(lg);
				locationBean.setActivityName(whichActivity);
				if (mLoactionListener != null) {
					mLoactionListener.OnUpdateLocation(city);
				}
				// The direct listener is called before the EventBus post, and the client stops
				// after this first successful fix.
				EventBus.getDefault().post(locationBean);
				mLocClient.stop();
			}
		}

	}
}
