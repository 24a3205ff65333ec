/*
 * Shows one merchant on a map. onCreate reads the coordinates, address and name from the intent,
 * centres the map on them and drops a single marker. Tapping the marker starts a reverse geocode.
 * When its result arrives, an info window with the intent's name and address appears above the
 * tapped point, and its button opens web navigation from the app's stored current location to that
 * point. The map view follows the activity's pause, resume and destroy, and the geocoder is
 * released in onDestroy.
 */
package com.talrivex.car.basicservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.talrivex.car.R;
import com.master.framework.application.BaseApplication;
import com.master.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**商户地图
 *
 */
public class BusinessLocationActivity extends BaseActivity{
	private String businessName;
	private String address;
	private String latitude;//纬度
	private String longitude;//经度
	private Button btn;
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private MapStatus ms;
	private OverlayOptions option;//覆盖物
	private GeoCoder mSearch;
	
	/**
	 * Holds the marker that addMarker adds; addMarker runs once per onCreate.
	 */
	List<Marker> lista=new ArrayList<Marker>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_location_activity, "地图");
		setRightButtonGone();
		Intent intent = getIntent();
		// Latitude and Longitude must be present as numeric strings. initView and addMarker both parse
		// them with Double.parseDouble, which throws on null or on non-numeric text.
		latitude =  intent.getStringExtra("Latitude");
		longitude = intent.getStringExtra("Longitude");
		address = intent.getStringExtra("Address");
		businessName = intent.getStringExtra("businessName");
		// initView must run before addMarker, because addMarker adds the marker to the mBaiduMap that
		// initView obtains.
		initView();
		initListener();
		addMarker();
	}

	@Override
	protected void initView() {
		mapView = (MapView) findViewById(R.id.map_view);
		// The camera target is the merchant's coordinates at zoom 18; animateMapStatus then moves
		// the view there.
		ms = new MapStatus.Builder().target(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))).zoom(18).build();
		mBaiduMap = mapView.getMap();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
		mSearch = GeoCoder.newInstance();
	}

	@Override
	protected void initListener() {
		
	}
	private void addMarker(){
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.indicator_icon);
		// The marker is draggable, and the click handler reads marker.getPosition(), so after a
		// drag the info window and navigation use the dragged point, not the intent coordinates.
		option = new MarkerOptions().position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))).icon(bitmapDescriptor).zIndex(8).draggable(true);
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		lista.add(marker);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				getLaLn(marker.getPosition());
				return false;
			}
		});
	}
	private void getLaLn(LatLng latLng) {
		// Each tap registers a new listener, which replaces the one from the previous tap. That
		// way the window opens at this tap's latLng.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.map_info_window, null);
				TextView businessNameTextView = (TextView) view.findViewById(R.id.business_name_text_view);
				TextView businessAddressTextView = (TextView) view.findViewById(R.id.business_address_text_view);
				Button navigationButton = (Button) view.findViewById(R.id.navigation_button);
				businessNameTextView.setText(businessName);
				businessAddressTextView.setText(address);
				// The -90 y offset in pixels lifts the window above the marker icon instead of
				// covering it.
				InfoWindow mInfoWindow = new InfoWindow(view, latLng, -90);//地图上显示信息的框
				mBaiduMap.showInfoWindow(mInfoWindow);
				navigationButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {// 点击导航按钮，进入百度地图
						// The start point is parsed from the application-wide location strings
						// before the try block, so only failures inside openWebBaiduMapNavi are
						// caught here.
						LatLng pt_start = new LatLng(Double.parseDouble(BaseApplication.latitude), Double.parseDouble(BaseApplication.longitude));// 起点
						LatLng pt_end =  latLng;// 终点
						// 构建 导航参数
						NaviParaOption para = new NaviParaOption().startPoint(pt_start).endPoint(pt_end);
						try {
							// If navigation cannot open, the stack trace is printed and the tap
							// has no other effect.
							BaiduMapNavigation.openWebBaiduMapNavi(para,BusinessLocationActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		
	}
	
	@Override
	protected void setRightButtonGone() {
		super.setRightButtonGone();
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// mSearch is created in initView, so this release depends on onCreate having completed.
		mapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}
	
}
