/*
 * Shows one merchant together with the nearby merchants on a map. initView reads the merchant bean
 * and serviceType from the intent and centres the map on the merchant at zoom 16. After the map
 * loads, the screen corners are converted to coordinates, the merchant's marker is drawn as index
 * 0 of dataList, and a "businessListMap" request is sent with the centre, the user's location, the
 * corners and the service type. Each finished pan or zoom recomputes these values and requests
 * again. Each reply replaces dataList and redraws every marker, titled with its list index. A tap
 * looks that index up to fill an info window with a navigation button, so dataList and the marker
 * titles must stay in step.
 */
package com.talrivex.car.basicservice.activity;

import android.graphics.Point;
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
import com.talrivex.car.basicservice.bean.BasicServiceBusinessBean;
import com.talrivex.car.basicservice.bean.BusinessLocationListRequestBean;
import com.talrivex.car.basicservice.bean.BusinessLocationListResponseBean;
import com.master.framework.application.BaseApplication;
import com.master.framework.base.BaseActivity;
import com.master.framework.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessLocationListActivity extends BaseActivity{
	private MapView mapView;// 地图
	private BaiduMap mBaiduMap;
	private MapStatus ms;
	private String centerPointLongi;//中心点经度
	private String centerPointLati;//中心点纬度
	private String locationLongi;//定位经度
	private String locationLati;//定位纬度
	private String point1Lati;//左上角坐标纬度
	private String point1Longi;//左上角坐标经度
	private String point2Lati;//右下角坐标纬度
	private String point2Longi;//右下角坐标经度
	
	private BitmapDescriptor bitmapDescriptor;

	private GeoCoder mSearch;
    private String serviceType;
    private BasicServiceBusinessBean businessBean;
    private List<BasicServiceBusinessBean> dataList = new ArrayList<BasicServiceBusinessBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_location_activity, "地图");
		setRightButtonGone();
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.indicator_icon);
		businessBean = (BasicServiceBusinessBean) getIntent().getSerializableExtra("businessInfo");
		serviceType = getIntent().getStringExtra("serviceType");
		// The user's location is read once here, while the centre and corners follow the map.
		locationLati = BaseApplication.latitude;
		locationLongi = BaseApplication.longitude;
		// The centre starts at the merchant; onMapStatusChangeFinish later replaces it with the
		// map's own centre.
		centerPointLongi = businessBean.getBusinessLongitude();
		centerPointLati = businessBean.getBusinessLatitude();
		mapView = (MapView) findViewById(R.id.map_view);
		ms = new MapStatus.Builder().target(new LatLng(Double.parseDouble(centerPointLati), Double.parseDouble(centerPointLongi))).zoom(16).build();
		mBaiduMap = mapView.getMap();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
		mSearch = GeoCoder.newInstance();
	}

	@Override
	protected void initListener() {
		// The projection only gives meaningful coordinates once the map is laid out, so the first
		// corners and the first request wait for this callback rather than running in initView.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				//当百度地图加载完成后即会触发这个事件
				LatLng latlng1 = mBaiduMap.getProjection().fromScreenLocation(new Point(0, 0));
				// The pixel (0,0) is the top-left corner. The second point uses the full phone
				// screen size: on a 1080×1920 screen, point2 is the coordinate under pixel
				// (1080,1920).
				point1Lati = String.valueOf(latlng1.latitude);
				point1Longi = String.valueOf(latlng1.longitude);
				LatLng latlng2 = mBaiduMap.getProjection().fromScreenLocation(new Point(PhoneUtil.getPhoneScreenWidth(), PhoneUtil.getPhoneScreenHeght()));
				point2Lati = String.valueOf(latlng2.latitude);
				point2Longi = String.valueOf(latlng2.longitude);
				OverlayOptions option = new MarkerOptions().position(new LatLng(Double.parseDouble(centerPointLati), Double.parseDouble(centerPointLongi))).icon(bitmapDescriptor).zIndex(8).draggable(true);
				// The business stands first in dataList until the list arrives, and its marker's title
				// indexes it as setData's do; mBaiduMap.clear() in setData removes it.
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				dataList.add(businessBean);
				marker.setTitle("0");
				// This is the first list request; until its reply arrives, only the merchant's
				// marker exists.
				getBusinessList();
			}
		});
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}
			
			@Override
			public void onMapStatusChange(MapStatus status) {
				
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Runs after every drag or zoom ends and sends a fresh request; setData then
				// replaces all markers with that reply.
				LatLng latlng1 = mBaiduMap.getProjection().fromScreenLocation(new Point(0, 0));
				point1Lati = String.valueOf(latlng1.latitude);
				point1Longi = String.valueOf(latlng1.longitude);
				LatLng latlng2 = mBaiduMap.getProjection().fromScreenLocation(new Point(PhoneUtil.getPhoneScreenWidth(), PhoneUtil.getPhoneScreenHeght()));
				point2Lati = String.valueOf(latlng2.latitude);
				point2Longi = String.valueOf(latlng2.longitude);
				// From here on, the list is centred on the visible map, not on the original
				// merchant.
				LatLng latlngCenter = mBaiduMap.getMapStatus().target;
				centerPointLati = String.valueOf(latlngCenter.latitude);
				centerPointLongi = String.valueOf(latlngCenter.longitude);
				getBusinessList();
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				// The title is parsed back into a dataList index; every marker is given a numeric
				// title when added. For example, a marker titled "2" opens dataList.get(2).
				getLaLn(marker.getPosition(), Integer.parseInt(marker.getTitle()));
				return false;
			}
		});
	}
	
	private void getLaLn(LatLng latLng, final int position) {
		// The bean is captured before the asynchronous geocode, so the window shows the merchant
		// that was tapped, even if setData replaces dataList meanwhile.
		final BasicServiceBusinessBean bean = dataList.get(position);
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
				businessNameTextView.setText(bean.getBusinessName());
				businessAddressTextView.setText(bean.getAddress());
				// The -90 y offset places the window above the marker icon.
				InfoWindow mInfoWindow = new InfoWindow(view, latLng, -90);//地图上显示信息的框
				mBaiduMap.showInfoWindow(mInfoWindow);
				navigationButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {// 点击导航按钮，进入百度地图
						// The start point is parsed before the try, so only failures from
						// openWebBaiduMapNavi are caught.
						LatLng pt_start = new LatLng(Double.parseDouble(BaseApplication.latitude), Double.parseDouble(BaseApplication.longitude));// 起点
						LatLng pt_end =  latLng;// 终点
						// 构建 导航参数
						NaviParaOption para = new NaviParaOption().startPoint(pt_start).endPoint(pt_end);
						try {
							BaiduMapNavigation.openWebBaiduMapNavi(para,BusinessLocationListActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	
	private void getBusinessList() {
		BusinessLocationListRequestBean bean = new BusinessLocationListRequestBean();
		// Each point is sent as "latitude,longitude", e.g. "39.9,116.4". A null location field is
		// concatenated as the text "null".
		bean.setCenterpoint(centerPointLati + "," + centerPointLongi);
		bean.setLocation(locationLati + "," + locationLongi);
		bean.setPoint1(point1Lati + "," + point1Longi);
		bean.setPoint2(point2Lati + "," + point2Longi);
		bean.setServiceType(serviceType);
		mHttpExecutor.executePostRequest("businessListMap", bean,
				BusinessLocationListResponseBean.class, BusinessLocationListActivity.this, null);
	}

	
	public void onEventMainThread(BusinessLocationListResponseBean event) {
		// Replies posted by other activities, or for other calls, are ignored.
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.requestParams.funCode.equals("businessListMap")) {
				setData(event.getShopList());
			}
		}
	}

	@Override
	protected void onDestroy() {
		mSearch.destroy();
		super.onDestroy();
	}

	private void setData(List<BasicServiceBusinessBean> data) {
		// The list and all overlays are cleared together, so the merchant's own marker stays only
		// if the reply includes it. An empty reply leaves the map blank and dataList empty.
		dataList.clear();
		dataList.addAll(data);
		mBaiduMap.clear();
		for (int i = 0; i<dataList.size(); i++) {
			BasicServiceBusinessBean bean = dataList.get(i);
			// Each merchant's coordinate strings are parsed as doubles; the marker's list position
			// becomes its title, as in onMapLoaded.
			OverlayOptions option = new MarkerOptions().position(new LatLng(Double.parseDouble(bean.getBusinessLatitude()), Double.parseDouble(bean.getBusinessLongitude()))).icon(bitmapDescriptor).zIndex(8).draggable(true);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			// 标题保存该商家在dataList中的下标，点击标记时取回
			marker.setTitle("" + i);
		}
	}
}
