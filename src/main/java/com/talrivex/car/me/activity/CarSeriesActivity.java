/*
 * Shows the car series of one brand and returns the tapped series to the caller; CarBrandActivity
 * starts it with the brand's id and name. initView reads both extras, and onCreate then posts a
 * "carSeriesList" request with the brand id under a loading dialog. The reply is appended to
 * listData and the brand name is shown over the list. A tap sends the chosen series back under
 * "seriesBean" as an OK result.
 */
package com.talrivex.car.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.adapter.CarSeriesAdapter;
import com.talrivex.car.me.bean.CarSeriesBean;
import com.talrivex.car.me.bean.CarSeriesRequestBean;
import com.talrivex.car.me.bean.CarSeriesResponseBean;
import com.master.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：CarSeriesActivity
 * 
 */
public class CarSeriesActivity extends BaseActivity {
	/**
	 * 车系ListView
	 */
	private ListView carSeries;
	/**
	 * 车系数据列表
	 */
	private List<CarSeriesBean> listData = new ArrayList<CarSeriesBean>();
	/**
	 * 品牌ID
	 */
	private String brandId;
	/**
	 * 品牌名称
	 */
	private String brandName;
	/**
	 * 品牌名称TextView
	 */
	private TextView brandNameTextView;
	/**
	 * 适配器
	 */
	private CarSeriesAdapter carSeriesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_series_activity, "选择车系");
		setRightButtonGone();
		initView();
		initListener();
		getCarSeriesListData();
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// Both extras are read before getCarSeriesListData runs in onCreate, since the request
		// needs brandId.
		brandId = intent.getStringExtra("brandId");
		brandName = intent.getStringExtra("brandName");
		brandNameTextView = (TextView) findViewById(R.id.brand_text_view);
		carSeries = (ListView) findViewById(R.id.car_series_list_view);
		carSeriesAdapter = new CarSeriesAdapter(this, listData);
		carSeries.setAdapter(carSeriesAdapter);

	}

	@Override
	protected void initListener() {
		carSeries.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Intent intent = new Intent();
				// CarBrandActivity reads this "seriesBean" extra in its onActivityResult and
				// forwards it together with the brand.
				intent.putExtra("seriesBean",
						listData.get(i));
				setResult(RESULT_OK, intent);
				finish();

			}
		});
	}

	/**
	 * 
	 * 方法描述：getCarSeriesListData 查询车系列表<br>
	 */
	private void getCarSeriesListData() {
		// The dialog is closed in onEventMainThread only when the matching carSeriesList reply
		// arrives.
		showLoadingDialog();
		CarSeriesRequestBean carSeriesRequestBean = new CarSeriesRequestBean();
		carSeriesRequestBean.setBrandId(brandId);
		mHttpExecutor.executePostRequest("carSeriesList", carSeriesRequestBean,
				CarSeriesResponseBean.class, this, null);
	}

	/**
	 * 
	 * 方法描述：onEventMainThread 响应车系列表<br>
	 * 
	 * @param event
	 */
	public void onEventMainThread(CarSeriesResponseBean event) {
		if (event == null) {
			return;
		}
		// Replies posted for other classes or other function codes are ignored, and the dialog
		// stays open for them.
		if (event.requestParams.posterClass == getClass()) {
			if (event.requestParams.funCode.equals("carSeriesList")) {
				closeLoadingDialog();
				setData(event.getSeriesList());
			}
		}
	}

	/**
	 * 
	 * 方法描述：setData 接收数据后设置adapter<br>
	 * 
	 * @param listData
	 */
	private void setData(List<CarSeriesBean> listData) {
		this.listData.addAll(listData);
		// The brand name is set only once data has arrived, so the header stays empty until the
		// list shows.
		brandNameTextView.setText(brandName);
		carSeriesAdapter.notifyDataSetChanged();
	}
}
