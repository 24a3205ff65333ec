/*
 * Shows the user's saved cars in a swipeable list and keeps it in step with the server and with
 * the default-car values stored in spUtil. onCreate builds the swipe callbacks first, then the
 * list and adapter, then posts a myCarList request whose answer fills listData. Swipe-menu taps
 * send deleteCar, adapter default taps send setDefultCar, and row taps or the right header button
 * open AddCarActivity for a result. Each answer comes back through an onEventMainThread overload
 * or onActivityResult, which edits listData in place. deletePosition, editPosition, defaultPostion
 * and deleteDefaultCar carry the tapped row from the request to its answer.
 */
package com.talrivex.car.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.common.bean.SuccessResponseBean;
import com.talrivex.car.me.adapter.MyFavoriteCarListAdapter;
import com.talrivex.car.me.adapter.MyFavoriteCarListViewSwipeGesture;
import com.talrivex.car.me.bean.AddCarRequestBean;
import com.talrivex.car.me.bean.DefaultCarRequestBean;
import com.talrivex.car.me.bean.DeleteCarRequestBean;
import com.talrivex.car.me.bean.EditMyCarResponseBean;
import com.talrivex.car.me.bean.MyFavoriteCarBean;
import com.talrivex.car.me.bean.MyFavoriteCarListRequestBean;
import com.talrivex.car.me.bean.MyFavoriteCarListResponseBean;
import com.master.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的爱车信息
 */
public class MyFavoriteCarListAtivity extends BaseActivity {

	/**
	 * Rows handed to the adapter; each change here is followed by notifyDataSetChanged or
	 * setAdapter so the list redraws.
	 */
	private ArrayList<MyFavoriteCarBean> listData = new ArrayList<MyFavoriteCarBean>();

	/** listView的控件 **/
	private ListView favoriteCarList;

	/** listView的adapter **/
	private MyFavoriteCarListAdapter carListAdapter;

	/**
	 * Built in initListener and passed to the swipe gesture in initView, so it must exist before
	 * initView runs.
	 */
	private MyFavoriteCarListViewSwipeGesture.TouchCallbacks swipeGestureListener;

	/** listView的滑动 **/
	private MyFavoriteCarListViewSwipeGesture listViewSwipeGesture;

	/**
	 * Menu entries given to the swipe gesture; initView adds one delete entry each time it runs.
	 */
	private List<Map<String, String>> menuList = new ArrayList<Map<String, String>>();

	/**
	 * Filled from spUtil.getUserId() in initView and sent as the user in every request this screen
	 * makes.
	 */
	private String userName = "";

	/** 被点击的item的位置 **/
	private int deletePosition;

	/** 被点击的item的位置 **/
	private int editPosition;

	/**
	 * CarDefault flag of the row being deleted, read when the delete answer arrives to choose how
	 * the list is updated.
	 */
	private String deleteDefaultCar;

	/**
	 * Id of a newly added car, taken from the add screen's result intent.
	 */
	private String userCarId;

	/**
	 * Row chosen as the new default, kept until the setDefultCar answer marks it.
	 */
	private int defaultPostion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_favorite_car_list_ativity, "我的爱车");

		setRightImage(R.drawable.icon_add_car);

		// initListener must run before initView, because initView hands swipeGestureListener to
		// the gesture; in the other order the gesture would receive null.
		initListener();

		initView();

		getMyFavoriteCarListData();
	}

	protected void initView() {

		userName = spUtil.getUserId();

		favoriteCarList = (ListView) findViewById(R.id.my_favorite_car_list_view);

		carListAdapter = new MyFavoriteCarListAdapter(this, listData,
				new MyFavoriteCarListAdapter.onDefaultListener() {

					@Override
					public void setDefaultCar(String carId, int postion) {

						defaultPostion = postion;

						setDefault(carId);
					}
				}, favoriteCarList);

		carListAdapter.setCheckedIndex(-1);

		favoriteCarList.setAdapter(carListAdapter);

		// One-entry menu: the gesture reports a tap on it through Menu1ListView, which deletes
		// that row.
		Map<String, String> menuMap = new HashMap<String, String>();
		menuMap.put("id", "111");
		menuMap.put("image", "my_car_delete");
		menuList.add(menuMap);

		listViewSwipeGesture = new MyFavoriteCarListViewSwipeGesture(this,
				favoriteCarList, swipeGestureListener, menuList);

		favoriteCarList.setOnTouchListener(listViewSwipeGesture);
	}

	@Override
	protected void initListener() {

		swipeGestureListener = new MyFavoriteCarListViewSwipeGesture.TouchCallbacks() {

			@Override
			public void Menu1ListView(int position) {

				// Position and flag are saved now because the delete answer arrives later and only
				// names the car that becomes default.
				deletePosition = position;
				MyFavoriteCarBean carBean = listData.get(position);

				deleteDefaultCar = carBean.getCarDefault();

				deleteCar(carBean.getUserCarId());

			}

			@Override
			public void OnClickListView(int position) {

				// Saved so onActivityResult case 2 can replace the same row; request code 2 marks
				// an edit and 1 an add.
				editPosition = position;
				Intent intent = new Intent(MyFavoriteCarListAtivity.this,
						AddCarActivity.class);

				intent.putExtra("myFavoriteCar",
						listData.get(position));

				startActivityForResult(intent, 2);
			}
		};

		ll_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MyFavoriteCarListAtivity.this,
						AddCarActivity.class);

				startActivityForResult(intent, 1);
			}
		});

	}

	/**
	 * 获取列表数据
	 */
	private void getMyFavoriteCarListData() {

		showLoadingDialog();

		MyFavoriteCarListRequestBean myFavoriteCarListRequestBean = new MyFavoriteCarListRequestBean();

		myFavoriteCarListRequestBean.setUserName(userName);

		// The answer arrives through onEventMainThread(MyFavoriteCarListResponseBean).
		mHttpExecutor.executePostRequest("myCarList",
				myFavoriteCarListRequestBean,
				MyFavoriteCarListResponseBean.class, this, null);
	}

	public void onEventMainThread(MyFavoriteCarListResponseBean event) {

		// Only answers posted for this class and the myCarList request are handled; other events
		// of the same type are ignored.
		if (event != null
				&& event.requestParams.posterClass == this.getClass()
				&& event.requestParams.funCode
						.equals("myCarList")) {

			closeLoadingDialog();

			setData(event.getMyCarList());
		}
	}

	private void setData(List<MyFavoriteCarBean> data) {

		// Appends to whatever listData already holds.
		listData.addAll(data);

		carListAdapter.notifyDataSetChanged();

		favoriteCarList.setVisibility(View.VISIBLE);
	}

	/**
	 * 删除爱车
	 */
	private void deleteCar(String carId) {

		DeleteCarRequestBean deleteCarRequestBean = new DeleteCarRequestBean();

		deleteCarRequestBean.setUserId(userName);
		deleteCarRequestBean.setUserCarId(carId);

		mHttpExecutor.executePostRequest("deleteCar",
				deleteCarRequestBean, EditMyCarResponseBean.class, this, null);
	}

	public void onEventMainThread(EditMyCarResponseBean event) {

		if (event != null
				&& event.requestParams.posterClass == this.getClass()
				&& event.requestParams.funCode
						.equals("deleteCar")) {

			// Any flag other than "N", null included, takes the default-car branch. Example:
			// deleting default row 0 of three whose answer names the car in old row 2: row 0 is
			// removed, that car moves to index 1, gets "Y", and its id, kilometers and icon go to
			// spUtil. If no row matches, spUtil keeps its old values.
			if (!"N".equals(deleteDefaultCar)) {// 删除的是默认车

				listData.remove(deletePosition);

				// 把默认车的车Id赋值给系统
				for (int i = 0; i < listData.size(); i++) {

					MyFavoriteCarBean carBean = listData.get(i);

					if (event.getMyCar().getUserCarId()
							.equals(carBean.getUserCarId())) {

						listData.get(i).setCarDefault("Y");

						spUtil.setDefaultCarId(carBean.getUserCarId());

						spUtil.setDefaultCarKilometers(carBean
								.getCarkilometers());
						
						spUtil.setDefaultCarIcon(carBean.getBrandIcon());
						
						break;
					}

				}

				// Setting the adapter again redraws the list after the removal.
				favoriteCarList.setAdapter(carListAdapter);

				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();

			} else {// 删除的不是默认车

				listData.remove(deletePosition);

				favoriteCarList.setAdapter(carListAdapter);
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 设置默认车
	 * 
	 * @param carId
	 */
	private void setDefault(String carId) {

		DefaultCarRequestBean defaultCarRequestBean = new DefaultCarRequestBean();
		defaultCarRequestBean.setUserId(userName);
		defaultCarRequestBean.setCarId(carId);

		mHttpExecutor.executePostRequest("setDefultCar",
				defaultCarRequestBean, SuccessResponseBean.class, this, null);

	}

	public void onEventMainThread(SuccessResponseBean event) {

		if (event != null
				&& event.requestParams.posterClass == this.getClass()
				&& event.requestParams.funCode
						.equals("setDefultCar")) {

			// Only the first "Y" row is cleared, so a list that held one default ends up with
			// exactly one again, at defaultPostion.
			for (int i = 0; i < listData.size(); i++) {

				if ("Y".equals(listData.get(i).getCarDefault())) {

					listData.get(i).setCarDefault("N");
					break;
				}
			}

			// defaultPostion was set by the adapter callback before the request; the chosen car's
			// id, kilometers and icon are copied into spUtil.
			MyFavoriteCarBean carBean = listData.get(defaultPostion);

			listData.get(defaultPostion).setCarDefault("Y");

			spUtil.setDefaultCarId(carBean.getUserCarId());

			spUtil.setDefaultCarKilometers(carBean.getCarkilometers());
			
			spUtil.setDefaultCarIcon(carBean.getBrandIcon());

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; a cancelled add or edit leaves the list untouched.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case 1:// 新增爱车

				// The add screen returns the entered fields as an AddCarRequestBean plus brandIcon
				// and userCarId extras, which are copied into a new list row.
				AddCarRequestBean newCar = (AddCarRequestBean) data
						.getSerializableExtra("myCar");

				String newBrandIcon = data.getStringExtra("brandIcon");

				userCarId = data.getStringExtra("userCarId");

				MyFavoriteCarBean newCarListData = new MyFavoriteCarBean();

				newCarListData.setBrandId(newCar.getBrandId());

				newCarListData.setBrandName(newCar.getBrandName());

				newCarListData.setBrandIcon(newBrandIcon);

				newCarListData.setCarDefault(newCar.getCarDefault());

				newCarListData.setCarkilometers(newCar.getCarKilometers());

				newCarListData.setModelId(newCar.getModelId());
				newCarListData.setModelName(newCar.getModelName());
				newCarListData.setSeriesId(newCar.getSeriesId());
				newCarListData.setSeriesName(newCar.getSeriesName());

				newCarListData.setNoviceDate(newCar.getNoviceDate());

				newCarListData.setPlateNumbers(newCar.getPlateNumbers());

				newCarListData.setUserCarId(userCarId);

				// A new default car demotes the first existing "Y" row so only one row stays
				// default.
				if ("Y".equals(newCar.getCarDefault())) {

					for (int i = 0; i < listData.size(); i++) {

						if ("Y".equals(listData.get(i).getCarDefault())) {

							listData.get(i).setCarDefault("N");
							break;
						}
					}
				}

				// New cars go to the end of the list.
				listData.add(newCarListData);

				carListAdapter.setCheckedIndex(-1);

				carListAdapter.notifyDataSetChanged();

				break;

			case 2:// 编辑爱车

				AddCarRequestBean editCar = (AddCarRequestBean) data
						.getSerializableExtra("myCar");

				String editBrandIcon = data.getStringExtra("brandIcon");

				MyFavoriteCarBean editCarListData = new MyFavoriteCarBean();

				editCarListData.setBrandId(editCar.getBrandId());

				editCarListData.setBrandName(editCar.getBrandName());

				editCarListData.setBrandIcon(editBrandIcon);

				editCarListData.setCarDefault(editCar.getCarDefault());

				editCarListData.setCarkilometers(editCar.getCarKilometers());

				editCarListData.setModelId(editCar.getModelId());
				editCarListData.setModelName(editCar.getModelName());
				editCarListData.setSeriesId(editCar.getSeriesId());
				editCarListData.setSeriesName(editCar.getSeriesName());

				editCarListData.setNoviceDate(editCar.getNoviceDate());

				editCarListData.setPlateNumbers(editCar.getPlateNumbers());

				// Unlike an add, the id comes from the returned bean itself.
				editCarListData.setUserCarId(editCar.getUserCarId());

				if ("Y".equals(editCar.getCarDefault())) {

					for (int i = 0; i < listData.size(); i++) {

						if ("Y".equals(listData.get(i).getCarDefault())) {

							listData.get(i).setCarDefault("N");
							break;
						}
					}
				}

				// Removing then inserting at editPosition keeps the edited car in its row; editing
				// row 1 of 3 leaves rows 0 and 2 where they were.
				listData.remove(editPosition);

				listData.add(editPosition, editCarListData);

				carListAdapter.setCheckedIndex(-1);

				carListAdapter.notifyDataSetChanged();

				break;
			default:

				break;
			}
		}
	}

}
