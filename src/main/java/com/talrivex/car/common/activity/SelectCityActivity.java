/*
 * Shows a city picker: two fixed header rows (the located city and the most recently used city)
 * followed by cities fetched from the server, sorted by alpha code, with a letter index and a
 * floating letter overlay for jumping through the list. onCreate builds the list and its header
 * rows, requests the city list and, when no located city is stored, starts a location lookup. The
 * city list response and the location result both arrive as events on the main thread and update
 * the shared dataList in place. A tap stores the chosen city in BaseApplication.currentCity, then
 * either opens MainActivity (when started with isFirst) or returns RESULT_OK, and finishes.
 */
package com.talrivex.car.common.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.common.adapter.SelectCityAdapter;
import com.talrivex.car.common.bean.SelectCityResponseBean;
import com.talrivex.car.config.Constants;
import com.google.gson.Gson;
import com.master.framework.application.BaseApplication;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.LocationBean;
import com.master.framework.http.BaseRequestBean;
import com.master.framework.util.FileTools;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.cityselect.Pinyin4j;
import com.master.framework.widget.locationcitychange.MyLetterAlistView;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 说明:城市列表
 */
public class SelectCityActivity extends BaseActivity {

	/** 最近访问的城市 */
	private String usedCity;
	/** 定位城市 */
	private String locationCity;
	/** ListView */
	private ListView select_city_list_view;
	/** 悬浮显示选中字母的控件 */
	private TextView overlay;
	/** 自定义控件 (右侧的按字母顺序排序)A B C */
	private MyLetterAlistView select_city_letter_list_view;
	/** 城市列表适配器 */
	private SelectCityAdapter adapter;
	/**
	 * Rows 0 and 1 are always the two header rows added in initView; the click handler depends on
	 * those positions, and PinyinSort keeps them first after every sort.
	 */
	private List<SelectCityResponseBean.CityListBean> dataList = new ArrayList<SelectCityResponseBean.CityListBean>();
	private Handler handler;
	private OverlayThread overlayThread;
	private PinyinSort pinyinSort;
	/** 百度定位 */
	private BaiDuLocation mBaiDuLocation;
	/** 定位是否成功 */
	private boolean locationSuccess;
	/**选定城市后是否启动主页的标志*/
	private boolean isFirst = false;
	/**定位城市不支持时，是否弹出提示的标志*/
	private Boolean isAlertDialog = true;
	Gson gson = new Gson();
	private SelectCityResponseBean.CityListBean cityListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_activity, "选择城市");
		setRightButtonGone();
		usedCity = spUtil.getCurrentCity();
		locationCity = spUtil.getLocationCity();
		initView();
		initListener();
		getCityList();
		if (StringUtil.isBlank(locationCity)) {
			locationSuccess = false;
			// The activity name passed here is the value the location callback checks, so results
			// requested by other screens are ignored.
			mBaiDuLocation = new BaiDuLocation(this, "com.talrivex.car.common.activity.SelectCityActivity");
			mBaiDuLocation.startLocation();
		}
		// Read after the list is built, but only the click handler uses it, so the order is
		// harmless.
		isFirst = getIntent().getBooleanExtra("isFirst", false);
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void initView() {
		select_city_list_view = (ListView) findViewById(R.id.select_city_list_view);
		select_city_letter_list_view = (MyLetterAlistView) findViewById(R.id.select_city_letter_list_view);
		pinyinSort = new PinyinSort();
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
		SelectCityResponseBean selectCityBean = new SelectCityResponseBean();
		SelectCityResponseBean.CityListBean cityListBean = selectCityBean.new CityListBean();
		// An empty stored name shows a placeholder until the location callback replaces row 0's
		// text.
		if ("".equals(locationCity)) {
			cityListBean.setCityName("定位中...");
		}else{
			cityListBean.setCityName(locationCity);
		}
		cityListBean.setAlphaCode("定位城市");
		dataList.add(0, cityListBean);
		cityListBean = selectCityBean.new CityListBean();
		if ("".equals(usedCity)) {
			cityListBean.setCityName("暂无");
		}else{
			cityListBean.setCityName(usedCity);
		}
		cityListBean.setAlphaCode("最近访问城市");
		dataList.add(1, cityListBean);
		adapter = new SelectCityAdapter(this, dataList, locationCity, usedCity);
		select_city_list_view.setAdapter(adapter);
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initListener() {
		select_city_letter_list_view.setOnTouchingLetterChangedListener(new LetterListViewListener());
		select_city_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Position 0 either retries location or selects the located city, position 1 selects
			// the recent city, and any other position selects that row of the sorted list.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, final long id) {
				//定位城市为点击事件
				if (position == 0) {
					//定位城市为空且未定位成功时，单击重新定位
					if (StringUtil.isBlank(locationCity) && !locationSuccess) {
						((TextView)view.findViewById(R.id.select_city_name)).setText("定位中...");
						mBaiDuLocation = new BaiDuLocation(SelectCityActivity.this, "com.talrivex.car.common.activity.SelectCityActivity");
						mBaiDuLocation.startLocation();
					}else{
						//判断定位的城市是否支持
						for (int j = 2; j < dataList.size(); j++){
							SelectCityResponseBean.CityListBean city = dataList.get(j);
							String name = city.getCityName();
							if (locationCity.equals(name)){
								isAlertDialog = false;
							}
						}
						//定位不支持，弹出提示
						if (isAlertDialog){
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setMessage("当前定位城市暂不支持,请选择其他城市");
							builder.setTitle("提示");
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}else{
							//定位支持，选定为当前城市
							BaseApplication.currentCity = locationCity;
							// When opened as the first screen, MainActivity is started with the
							// chosen city; otherwise the caller gets RESULT_OK and reads the city
							// from BaseApplication.
							if(isFirst){
								Intent intent = new Intent(SelectCityActivity.this, MainActivity.class);
								intent.putExtra("currentCity",locationCity);
								startActivity(intent);
							}else{
								setResult(RESULT_OK);
							}
							finish();
						}
					}
				}
				else if (position == 1) {
					//最近访问城市为点击事件
					if(!StringUtil.isBlank(usedCity)){
						BaseApplication.currentCity = usedCity;
						if(isFirst){
							Intent intent = new Intent(SelectCityActivity.this, MainActivity.class);
							intent.putExtra("currentCity",usedCity);
							startActivity(intent);
						}else{
							setResult(RESULT_OK);
						}
						finish();
					}
				} else {
					// The index works directly because the adapter is bound to dataList itself,
					// which setData sorts in place.
					SelectCityResponseBean.CityListBean cityListBean = dataList.get(position);
					String cityName = cityListBean.getCityName();
					//支持列表中的点击事件
					BaseApplication.currentCity = cityName;
					if(isFirst){
						Intent intent = new Intent(SelectCityActivity.this, MainActivity.class);
						intent.putExtra("currentCity",BaseApplication.currentCity);
						startActivity(intent);
					}else{
						setResult(RESULT_OK);
					}
					finish();
				}
			}
		});
	}

	/**
	 * 初始化悬浮显示选中的字母控件
	 */
	private void initOverlay() {
		// The overlay is added as its own window that is neither touchable nor focusable, so it
		// floats over the list without catching touches; onDestroy removes it.
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		//得到 view
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * 获取城市列表
	 */
	private void getCityList() {
		showLoadingDialog();
		BaseRequestBean bean = new BaseRequestBean();
		// The request body is empty; the response is delivered to
		// onEventMainThread(SelectCityResponseBean).
		mHttpExecutor.executePostRequest("getPromotionCity", bean,
				SelectCityResponseBean.class, SelectCityActivity.this, null);
	}

	public void onEventMainThread(SelectCityResponseBean event) {
		// Accepts only responses posted by this class for the getPromotionCity call, so other
		// screens' responses of the same type are skipped.
		if (event != null && event.requestParams.posterClass == (getClass()) &&
				event.requestParams.funCode.equals("getPromotionCity")) {
			closeLoadingDialog();
			setData(event.getCityList());
		}
	}

	private void setData(List<SelectCityResponseBean.CityListBean> listData) {
		// The fetched list is also written to the city file as JSON before it is merged into the
		// rows.
		String cityStr = gson.toJson(listData);
		FileTools.writeFile(Constants.cityFilePath, cityStr);
		dataList.addAll(listData);
		// Sorting the whole list, headers included, is what PinyinSort's header rule is for.
		Collections.sort(dataList, pinyinSort);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 定位获得城市回调
	 *
	 * @param bean
	 */
	public void onEventMainThread(LocationBean bean) {
		if ("com.talrivex.car.common.activity.SelectCityActivity".equals(bean.getActivityName())) {
			//定位失败
			if (StringUtil.isBlank(BaseApplication.locationCity)) {
				// A blank location from the location helper counts as failure: row 0 invites a
				// retry tap and the stored city is cleared so the next launch locates again.
				dataList.get(0).setCityName("定位失败，点击重新定位");
				adapter.notifyDataSetChanged();
				locationSuccess = false;
				spUtil.setLocationCity("");
			}
			//定位成功
			else {
				if (StringUtil.isBlank(BaseApplication.locationCity)) {
					locationCity = "定位失败，点击重新定位";
				} else {
					locationCity = BaseApplication.locationCity;
				}
				//信鸽推送成功时，设置城市的tag
				if (!StringUtil.isBlank(BaseApplication.locationCity) && BaseApplication.isXgPushSuccess) {
					// The push tag is the pinyin of the city name, set only when push registration
					// has succeeded.
					XGPushManager.setTag(this, Pinyin4j.getStringPinYin(locationCity));
				}
				SelectCityResponseBean.CityListBean cityListBean = dataList.get(0);
				cityListBean.setCityName(locationCity);
				adapter.notifyDataSetChanged();
				locationSuccess = true;
				// Saving the city lets the next launch skip the lookup, since onCreate only
				// locates when this value is blank.
				spUtil.setLocationCity(locationCity);
			}
		}
	}

	/**
	 * 右侧自定义的索引控件的触摸事件处理器
	 */
	private class LetterListViewListener implements MyLetterAlistView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Only the first character of the touched index letter is looked up; -1 means no row
			// starts that section, so nothing moves.
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				select_city_list_view.setSelection(position);
				overlay.setText(dataList.get(position).getAlphaCode());
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1.5 second timer on each new
				// letter, so the overlay stays up while the finger moves.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	/**
	 * Not a thread: it runs on the handler created in initView, hiding the overlay after the
	 * delay.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// The overlay's window was added in initOverlay and goes with the screen.
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		super.onDestroy();
	}

	/**
	 * Example: comparing header 定位城市 with a city coded A takes the second branch and returns -1,
	 * while cities A and B return A.compareTo(B), a negative number, so A sorts first.
	 */
	private class PinyinSort implements Comparator<SelectCityResponseBean.CityListBean> {
		@Override
		public int compare(SelectCityResponseBean.CityListBean cityListBean, SelectCityResponseBean.CityListBean t1) {
			int lastNum = -1;
			boolean header = cityListBean.getAlphaCode().equals("定位城市") || cityListBean.getAlphaCode().equals("最近访问城市");
			boolean header1 = t1.getAlphaCode().equals("定位城市") || t1.getAlphaCode().equals("最近访问城市");
			// Rows coded "@" go after every other row, and the two header rows go before every
			// other row; two rows of one kind (two headers, two "@" rows, two cities) compare as
			// plain strings, which keeps 定位城市 ahead of 最近访问城市.
			if (cityListBean.getAlphaCode().equals("@") && !t1.getAlphaCode().equals("@") || header1 && !header) {
				lastNum = 1;
			} else if (header && !header1 || t1.getAlphaCode().equals("@") && !cityListBean.getAlphaCode().equals("@")) {
				lastNum = -1;
			} else {
				lastNum = cityListBean.getAlphaCode().compareTo(t1.getAlphaCode());
			}
			return lastNum;
		}
	}
}
