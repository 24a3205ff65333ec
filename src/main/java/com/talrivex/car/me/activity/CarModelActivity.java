/*
 * Shows the car models of one series and returns the tapped model to the caller. initView reads
 * the series id from the starting intent and binds the adapter to listData; onCreate then posts a
 * "carModelList" request for that id. The reply arrives in onEventMainThread, is appended to
 * listData and shown. A tap puts that model under "modelBean" as an OK result and finishes.
 */
package com.talrivex.car.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrivex.car.R;
import com.talrivex.car.me.adapter.CarModelAdapter;
import com.talrivex.car.me.bean.CarModelBean;
import com.talrivex.car.me.bean.CarModelRequestBean;
import com.talrivex.car.me.bean.CarModelResponseBean;
import com.master.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：CarModelActivity
 * 
 */
public class CarModelActivity extends BaseActivity {
	/**
	 * 车型ListView
	 */
	private ListView carModel;
	/**
	 * 车系ID
	 */
	private String seriesId = "";
	/**
	 * 车型数据列表
	 */
	private List<CarModelBean> listData = new ArrayList<CarModelBean>();
	/**
	 * 适配器
	 */
	private CarModelAdapter carModelAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_model_activity, "选择车型");
		setRightButtonGone();
		initView();
		initListener();
		getCarModelListData();
	}

	@Override
	protected void initView() {
		// seriesId has to be read here, before getCarModelListData runs in onCreate, because the
		// request sends it. If the extra is absent, getStringExtra gives null, which replaces the
		// empty default.
		seriesId = getIntent().getStringExtra("seriesId");
		carModel = (ListView) findViewById(R.id.car_model_list_view);
		carModelAdapter = new CarModelAdapter(this, listData);
		carModel.setAdapter(carModelAdapter);
	}

	@Override
	protected void initListener() {
		carModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Intent intent = new Intent();
				// The caller reads the chosen model back from the "modelBean" extra.
				intent.putExtra("modelBean",
						listData.get(i));
				setResult(RESULT_OK, intent);
				finish();

			}
		});
	}

	/**
	 * 
	 * 方法描述：getCarModelListData 查询车型数据<br>
	 */
	private void getCarModelListData() {
		CarModelRequestBean carModelRequestBean = new CarModelRequestBean();
		carModelRequestBean.setSeriesId(seriesId);
		mHttpExecutor.executePostRequest("carModelList", carModelRequestBean,
				CarModelResponseBean.class, this, null);
	}

	/**
	 * 
	 * 方法描述：onEventMainThread 响应车型列表<br>
	 * 
	 * @param event
	 */
	public void onEventMainThread(CarModelResponseBean event) {
		if (event == null) {
			return;
		}
		// Only a reply to this class's own carModelList request is used; others are ignored.
		if (event.requestParams.posterClass == getClass()) {
			if (event.requestParams.funCode.equals("carModelList")) {
				setData(event.getModelList());
			}
		}
	}

	/**
	 * 
	 * 方法描述：setData 接收数据后设置adapter<br>
	 * 
	 * @param listData
	 */
	private void setData(List<CarModelBean> listData) {
		// this.listData is the list the adapter holds, so appending to it and notifying is enough;
		// the parameter of the same name shadows the field.
		this.listData.addAll(listData);
		carModelAdapter.notifyDataSetChanged();
	}
}
