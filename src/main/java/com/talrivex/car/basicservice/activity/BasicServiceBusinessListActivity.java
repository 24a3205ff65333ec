/*
 * Shows a paged merchant list for one service type, sortable by distance, popularity or price.
 * onCreate starts a location fix, and the matching LocationBean triggers getBusinessListData. The
 * response is filtered by poster class and function code, then reaches setData, which replaces or
 * appends rows and sets whether load-more stays enabled. The tab, refresh and load-more listeners
 * set pageNo and orderType before each new request, which reads them. mRefreshMode tells the
 * result handlers which pull widget to finish, and ordering without a user id goes through login
 * before onActivityResult opens the order screen.
 */
package com.talrivex.car.basicservice.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.adapter.BasicServiceBusinessListAdapter;
import com.talrivex.car.basicservice.bean.BasicServiceBusinessBean;
import com.talrivex.car.basicservice.bean.BasicServiceBusinessListRequestBean;
import com.talrivex.car.basicservice.bean.BasicServiceBusinessListResponseBean;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.config.Constants;
import com.master.framework.application.BaseApplication;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.LocationBean;
import com.master.framework.http.NoNetworkEvent;
import com.master.framework.http.RequestStatusEvent;
import com.master.framework.http.ResponseStrBean;
import com.master.framework.util.StringUtil;
import com.master.framework.util.ViewUtil;
import com.master.framework.widget.ExpandTabView;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.master.framework.widget.pullableview.PullableListView;

import java.util.ArrayList;

/**
 * 商家列表页
 */
public class BasicServiceBusinessListActivity extends BaseActivity {
	private ExpandTabView expandTabView;
	private PullableListView subList;
	private BasicServiceBusinessListAdapter basicServiceBusinessListAdapter;// 列表数据adapter
	private PullToRefreshLayout refreshLayout;
	/**
	 * Set only by the refresh and load-more listeners; tab clicks and the location callback leave
	 * it unchanged, so their results finish whichever widget the last pull used, refresh by
	 * default.
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;
	public final static int PULL_DOWN_TO_REFRESH = 0;
	public final static int PULL_UP_TO_LOAD_MORE = 1;
	private BaiDuLocation mBaiDuLocation;// 百度定位
	private ArrayList<BasicServiceBusinessBean> listData = new ArrayList<>();// 商家列表
	/**
	 * One-based; at 1 setData replaces the rows, above 1 it appends them.
	 */
	private int pageNo = 1;// 当前页码
	private int pageSize = 30;// 每页多少条
	/**
	 * Server-reported row count, 0 when the response leaves it blank; setData compares it with
	 * pageSize times pageNo.
	 */
	private int total;// 总共多少数据
	/**
	 * Remembered from the last order click so onActivityResult can build the same order after
	 * login.
	 */
	private BasicServiceBusinessBean itemBean;// 点击的某一个商家item
	private String orderType="distance"; //排序类型
	/**
	 * While true the next price-tab click sorts descending and sets it false; while false the
	 * click sorts ascending and sets it true.
	 */
	private boolean isPriceAsc=true;//价格排序
	private String serviceType; //服务类别
	private Html.ImageGetter imgGetter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null when the extra is absent; the checks in initView call equals on the
		// constants, so null falls through to the all-merchants title and 1dp dividers.
		serviceType = getIntent().getStringExtra("serviceType");

		setContentView(R.layout.basic_service_business_list_activity, "");
		setRightImage(R.drawable.list_location);
		setRightImageVisible();
		showLoadingDialog();
		// The tag is this class's full name, which the LocationBean handler compares against, so
		// both must change together.
		mBaiDuLocation = new BaiDuLocation(BasicServiceBusinessListActivity.this,
				"com.talrivex.car.basicservice.activity.BasicServiceBusinessListActivity");
		mBaiDuLocation.startLocation();
		// initView must run first because initListener attaches to the views and the image getter
		// it creates.
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		// Each img source is a drawable resource id written as a decimal string; the image keeps
		// its intrinsic width and is sized 14dp tall to sit beside the text.
		imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				drawable = getResources().getDrawable(Integer.parseInt(source));
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), ViewUtil.dip2px(BasicServiceBusinessListActivity.this, 14));

				return drawable;
			}
		};

		// Price label with the neutral icon; the tab listener rebuilds this text on each tab
		// click.
		StringBuffer sb = new StringBuffer();
		sb.append("价格 ");
		sb.append("<img src=\"").append(R.drawable.price_normal).append("\"/>");
		Spanned span = Html.fromHtml(sb.toString(), imgGetter, null);

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		ArrayList<Object> mTextArray = new ArrayList<Object>();

		mTextArray.add("附近");
		mTextArray.add("人气");
		// The Spanned label sits at position 2, the index the price case and getSelectedButton(2)
		// rely on.
		mTextArray.add(span);
		expandTabView.setDefaultSelectPosition(0);

		expandTabView.setValue(mTextArray);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		subList = (PullableListView) findViewById(R.id.basic_service_business_list);

		basicServiceBusinessListAdapter = new BasicServiceBusinessListAdapter(this, listData,serviceType, new BasicServiceBusinessListAdapter.payListener() {
			//点提交订单
			@Override
			public void payOrder(int index) {
				itemBean = listData.get(index);
				// A blank user id sends the user to login with request code 1, which
				// onActivityResult answers.
				if (!StringUtil.isBlank(spUtil.getUserId())) {
					Intent intent=new Intent(mContext,CreateOrderActivity.class);
					intent.putExtra("businessId", itemBean.getBusinessId());
					intent.putExtra("businessName", itemBean.getBusinessName());
					intent.putExtra("serviceId", itemBean.getServiceId());
					intent.putExtra("serviceName",itemBean.getServiceName());
					intent.putExtra("consumption", itemBean.getOffPrice());
					intent.putExtra("serviceDetails", itemBean.getServiceDetail());
					intent.putExtra("offPrice", itemBean.getOffPrice());
					intent.putExtra("serviceType", serviceType);
					Bundle bundle=new Bundle();
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});
		subList.setAdapter(basicServiceBusinessListAdapter);

		// Wash and beauty lists get 11dp gaps between rows, every other type 1dp.
		if(Constants.washService.equals(serviceType) || Constants.beautyService.equals(serviceType)){
			subList.setDividerHeight(ViewUtil.dip2px(this,11));
		}else{
			subList.setDividerHeight(ViewUtil.dip2px(this,1));
		}

		if(Constants.washService.equals(serviceType)){
			setTitleText("洗车商家");
		}else if(Constants.maintainService.equals(serviceType)){
			setTitleText("保养商家");
		}else if(Constants.beautyService.equals(serviceType)){
			setTitleText("美容商家");
		}else{
			setTitleText("全部商家");
		}
	}

	@Override
	protected void initListener() {
		// 附近:distance  人气:rate  价格:priceasc pricedesc
		expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
			@Override
			public void onClick(int selectPosition) {
				switch (selectPosition) {
				// Distance and popularity restart from page 1 and reset the price icon but leave
				// isPriceAsc, so the next price click continues the alternation where it stopped.
				case 0:
					pageNo=1;
					orderType="distance";
					//点击附近, 价格变回没排序状态
					StringBuffer sb = new StringBuffer();
					sb.append("价格 ");
					sb.append("<img src=\"").append(R.drawable.price_normal).append("\"/>");
					Spanned span = Html.fromHtml(sb.toString(), imgGetter, null);
					expandTabView.getSelectedButton(2).setText(span);
					getBusinessListData(false);
					break;
				case 1:
					pageNo=1;
					orderType="rate";
					//点击人气, 价格变回没排序状态
					StringBuffer _sb = new StringBuffer();
					_sb.append("价格 ");
					_sb.append("<img src=\"").append(R.drawable.price_normal).append("\"/>");
					Spanned _span = Html.fromHtml(_sb.toString(), imgGetter, null);
					expandTabView.getSelectedButton(2).setText(_span);
					getBusinessListData(false);
					break;
				case 2:
					pageNo=1;
					StringBuffer sbb = new StringBuffer();
					sbb.append("价格 ");
					// Since isPriceAsc starts true, the first price click asks for pricedesc with
					// the descending icon, the second for priceasc, and so on.
					if(isPriceAsc){
						sbb.append("<img src=\"").append(R.drawable.price_desc).append("\"/>");
						isPriceAsc=false;
						orderType="pricedesc";
					}else {
						sbb.append("<img src=\"").append(R.drawable.price_asc).append("\"/>");
						isPriceAsc=true;
						orderType="priceasc";
					}

					Spanned spann = Html.fromHtml(sbb.toString(), imgGetter, null);
					expandTabView.getSelectedButton(selectPosition).setText(spann);
					getBusinessListData(false);
					break;
				default:
					break;
				}

			}
		});

		// 点击某商家 跳转到商家主页
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(BasicServiceBusinessListActivity.this,BusinessHomeActivity.class);
				Bundle bundle=new Bundle();
				// businessId and serviceType travel in the bundle and serviceId as a direct extra;
				// putExtras merges them into one set of extras.
				bundle.putString("businessId", listData.get(position).getBusinessId());
				bundle.putString("serviceType", serviceType);
				intent.putExtra("serviceId", listData.get(position).getServiceId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 上拉加载 下拉刷新 监听器
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			// 下拉刷新
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				// Load-more is re-enabled up front; setData may turn it off again once the new
				// total arrives.
				refreshLayout.setCanLoadMore(true);
				pageNo = 1;
				getBusinessListData(false);
			}

			// 上拉加载更多
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Nothing is requested on an empty list, so pageNo does not move past 1. The next
				// page follows the rows shown, so a page whose load failed is asked for again.
				if (listData != null && listData.size() > 0) {
					mRefreshMode = PULL_UP_TO_LOAD_MORE;
					// With 60 rows and pageSize 30 this gives 60 / 30 + 1 = 3.
					pageNo = listData.size() / pageSize + 1;
					getBusinessListData(false);
				}
			}
		});

		// 点右上角
		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The location button acts only when rows exist and hands over the first row as
				// businessInfo.
				if (listData != null && listData.size() != 0) {
					Intent intent=new Intent(BasicServiceBusinessListActivity.this, BusinessLocationListActivity.class);
					intent.putExtra("businessInfo", listData.get(0));
					intent.putExtra("serviceType",serviceType);
					startActivity(intent);
				}
			}
		});
	}

	// 商家列表
	private void getBusinessListData(boolean isShowLoadingDialog) {
		if (isShowLoadingDialog) {
			showLoadingDialog();
		}
		BasicServiceBusinessListRequestBean requestBean = new BasicServiceBusinessListRequestBean();
		// Position and city are read from static fields on BaseApplication at request time; page
		// values are sent as strings.
		requestBean.setLatitude(BaseApplication.latitude);
		requestBean.setLongitude(BaseApplication.longitude);
		requestBean.setCurrentCity(BaseApplication.currentCity);
		requestBean.setPageNo("" + pageNo);
		requestBean.setPageSize("" + pageSize);
		requestBean.setServiceType(serviceType);
		requestBean.setOrderType(orderType);
		// The result comes back as events to the onEventMainThread handlers; this function code is
		// the one the success handler filters on.
		mHttpExecutor.executePostRequest("basicServiceBusinessList", requestBean, BasicServiceBusinessListResponseBean.class, this, null);
	}

	// 商家列表成功
	@SuppressWarnings("rawtypes")
	public void onEventMainThread(BasicServiceBusinessListResponseBean event) {
		// Responses posted for another class or another function code are ignored, so other
		// screens' list results cannot change this one.
		if (event == null || event.requestParams.posterClass != getClass() || !event.requestParams.funCode.equals("basicServiceBusinessList")) {
			return;
		}
		// The success path finishes with SUCCEED and the error paths with 1, on the same refresh or
		// load-more widget that mRefreshMode chose.
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		} else {
			refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
		closeLoadingDialog();
		// A non-numeric total makes parseInt throw here, before setData runs.
		if (!StringUtil.isBlank(event.getTotal())) {
			total = Integer.parseInt(event.getTotal());
		} else {
			total = 0;
		}
		setData(event.getStoreList());
	}

	// 通用异常
	@Override
	public void onEventMainThread(NoNetworkEvent event) {
		closeLoadingDialog();
		closeLoadingLayout();
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(1);
		} else {
			refreshLayout.loadmoreFinish(1);
		}
		Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEventMainThread(ResponseStrBean event) {
		closeLoadingDialog();
		closeLoadingLayout();
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(1);
		} else {
			refreshLayout.loadmoreFinish(1);
		}
		Toast.makeText(mContext, event.getResultRemark(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		switch (requestStatusEvent.requestStatus) {
		// Success only closes the loaders; an error also ends the pull as failed.
		case RequestStatusEvent.STATUS_REQUEST_END_SUCCESS:
			closeLoadingDialog();
			closeLoadingLayout();
			break;
		case RequestStatusEvent.STATUS_REQUEST_END_ERROR:
			closeLoadingDialog();
			closeLoadingLayout();
			if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
				refreshLayout.refreshFinish(1);
			} else {
				refreshLayout.loadmoreFinish(1);
			}
			Toast.makeText(mContext, "服务异常～～", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void setData(ArrayList<BasicServiceBusinessBean> list) {
		// Refresh and tab clicks reset pageNo to 1 and so replace the rows, as does the first
		// location-triggered load; load-more appends.
		if (pageNo == 1) {
			listData.clear();
		}
		listData.addAll(list);
		basicServiceBusinessListAdapter.notifyDataSetChanged();

		// Example with total 75 and pageSize 30: pages 1 and 2 give 30 and 60, below 75, so
		// load-more stays on; page 3 gives 90 and turns it off.
		if (pageSize * pageNo < total) {
			refreshLayout.setCanLoadMore(true);
		} else {
			refreshLayout.setCanLoadMore(false);
		}
		// 如果列表没数据隐藏定位按钮
		if (listData == null || listData.size() == 0) {
			setRightImageGone();
		} else {
			setRightImage(R.drawable.list_location);
			setRightImageVisible();
		}
	}

	// 拿到用户当前位置
	public void onEventMainThread(LocationBean bean) {
		// Only locations tagged with this class's name are handled; a blank locationCity is
		// treated as no fix, so no request is sent.
		if (BasicServiceBusinessListActivity.class.getName().equals(bean.getActivityName())) {
			if (StringUtil.isBlank(BaseApplication.locationCity)) {
				closeLoadingDialog();
				Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				// Passing false avoids a second dialog; the one shown in onCreate is closed by the
				// result handlers.
				getBusinessListData(false);

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the login started from the order click; on success the order screen
		// opens for the itemBean chosen then, with the same extras.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Intent intent=new Intent(mContext,CreateOrderActivity.class);
				intent.putExtra("businessId", itemBean.getBusinessId());
				intent.putExtra("businessName", itemBean.getBusinessName());
				intent.putExtra("serviceId", itemBean.getServiceId());
				intent.putExtra("serviceName",itemBean.getServiceName());
				intent.putExtra("consumption", itemBean.getOffPrice());
				intent.putExtra("serviceDetails", itemBean.getServiceDetail());
				intent.putExtra("offPrice", itemBean.getOffPrice());
				intent.putExtra("serviceType", serviceType);
				Bundle bundle=new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

}
