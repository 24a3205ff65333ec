/*
 * Lists the user's orders a page at a time with pull-to-refresh and pull-up paging, and lets rows
 * cancel, pay for, comment on or open an order. getMyOrderListData posts an orderList request for
 * pageNo, and the answer handler ends the gesture, reads the total count and hands the page to
 * setData, which replaces or appends to orderData and decides whether more pages may load.
 * mRefreshMode and pageNo are shared by the gesture listeners, the answer handler and the two
 * failure handlers, which roll pageNo back after a failed load-more. handlePosition records the
 * row acted on so cancel answers and activity results can update that row's status id locally.
 */
package com.talrivex.car.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.PrayOrderActivity;
import com.talrivex.car.basicservice.activity.PublishCommentActivity;
import com.talrivex.car.me.adapter.MyOrderListAdapter;
import com.talrivex.car.me.bean.DeleteOrderRequestBean;
import com.talrivex.car.me.bean.DeleteOrderResponseBean;
import com.talrivex.car.me.bean.MyOrderListRequestBean;
import com.talrivex.car.me.bean.MyOrderListResponseBean;
import com.talrivex.car.me.bean.OrderListInfo;
import com.master.framework.base.BaseActivity;
import com.master.framework.http.NoNetworkEvent;
import com.master.framework.http.RequestStatusEvent;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.master.framework.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单List页面
 * 
 */
public class MyOrderListActivity extends BaseActivity {

	/**
	 * Values for mRefreshMode; they decide whether a finished request ends the refresh gesture or
	 * the load-more gesture.
	 */
	public static final int PULL_DOWN_TO_REFRESH = 0;
	public static final int PULL_UP_TO_LOAD_MORE = 1;

	private PullableListView myOrderListView;

	/** 没有优惠券图片 **/
	private ImageView couponImageCoupon;

	private MyOrderListAdapter myOrderListAdapter;

	/**
	 * 当前下拉刷新模式
	 * 
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;

	/** 下拉刷新控件 **/
	private PullToRefreshLayout refreshLayout;

	/**
	 * Rows handed to the adapter; page 1 replaces them and later pages append.
	 */
	ArrayList<OrderListInfo> orderData = new ArrayList<OrderListInfo>();

	/** 当前页码 **/
	private int pageNo = 1;

	/** 页面条目数 **/
	private int pageSize = 15;

	/** 订单总数 **/
	private int trendCount;

	/** 被操作的item位置 **/
	private int handlePosition;

	/**
	 * Row opened from the list, passed whole to the detail screen.
	 */
	private OrderListInfo orderListInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list_activity, "我的订单");

		setRightImageGone();

		// initView must run first, since initListener attaches listeners to the list and refresh
		// layout that initView looks up.
		initView();

		initListener();

		// The first load shows the loading dialog and asks for page 1.
		getMyOrderListData(true);

	}

	@Override
	protected void initView() {

		couponImageCoupon = (ImageView) findViewById(R.id.coupon_image_no_coupon);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		myOrderListView = (PullableListView) findViewById(R.id.order_list_view);

		myOrderListAdapter = new MyOrderListAdapter(this, orderData,
				new MyOrderListAdapter.ItemButtonClickListener() {

					@Override
					public void handleOrder(int position, String tag) {

						OrderListInfo orderInfo = orderData.get(position);

						// Set before any action so cancleOrder and the result handlers address
						// this row.
						handlePosition = position;

						if ("cancleOrder".equals(tag)) {

							cancleOrder(orderInfo.getOrderId());

						} else if ("payOrder".equals(tag)) {

							Intent intent = new Intent(
									MyOrderListActivity.this,
									PrayOrderActivity.class);

							intent.putExtra("orderInfo", orderInfo);

							// Payment and the row click both use request code 1, so their results
							// are handled alike.
							startActivityForResult(intent, 1);

						} else if ("commentOrder".equals(tag)) {

							Intent intent = new Intent(
									MyOrderListActivity.this,
									PublishCommentActivity.class);

							intent.putExtra("orderInfo", orderInfo);

							startActivityForResult(intent, 2);
						}

					}
				});

		myOrderListView.setAdapter(myOrderListAdapter);

	}

	@Override
	protected void initListener() {

		myOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				orderListInfo = orderData.get(position);
				handlePosition = position;
				Intent intent = new Intent(getBaseContext(),
						OrderDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderPrice", orderData.get(position)
						.getOrderPrice());
				bundle.putString("orderStatusId", orderData.get(position)
						.getOrderStatusId());
				bundle.putString("orderStatus", orderData.get(position)
						.getOrderStatus());
				bundle.putString("orderId", orderData.get(position).getOrderId());
				bundle.putSerializable("orderListInfo", orderListInfo);

				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});

		// 设置可加载更多
		refreshLayout.setCanLoadMore(true);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

				// A refresh restarts at page 1 without the loading dialog; setData clears the old
				// rows when the answer arrives.
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;

				getMyOrderListData(false);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Paging needs at least one loaded order. pageNo is advanced before the request;
				// the failure handlers roll it back.
				if (orderData != null && orderData.size() > 0) {
					mRefreshMode = PULL_UP_TO_LOAD_MORE;
					pageNo++;
					getMyOrderListData(true);
				}
			}
		});
	}

	/**
	 * 获取List数据
	 * 
	 * @param isShowDialog
	 */
	private void getMyOrderListData(boolean isShowDialog) {

		if (isShowDialog)
			showLoadingDialog();

		MyOrderListRequestBean myOrderListRequestBean = new MyOrderListRequestBean();

		myOrderListRequestBean.setUserId(spUtil.getUserId());
		myOrderListRequestBean.setPageSize("" + pageSize);
		myOrderListRequestBean.setPageNo("" + pageNo);

		// The answer arrives through onEventMainThread(MyOrderListResponseBean); failures go to
		// the NoNetworkEvent and RequestStatusEvent handlers.
		mHttpExecutor.executePostRequest("orderList",
				myOrderListRequestBean, MyOrderListResponseBean.class, this,
				null);
	}

	public void onEventMainThread(MyOrderListResponseBean event) {
		if (event != null
				&& event.requestParams.posterClass == this.getClass()
				&& event.requestParams.funCode
						.equals("orderList")) {

			// Ends whichever gesture started the request; the failure handlers pass 1 instead of
			// SUCCEED.
			if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}

			closeLoadingDialog();

			// A blank total counts as 0, which turns off further paging in setData.
			if (!StringUtil.isBlank(event.getTotalCount())) {

				trendCount = Integer.parseInt(event.getTotalCount());
				Log.e("数量", "trendCount");
			} else {
				trendCount = 0;
			}

			setData(event.getOrderList());
		}
	}

	@Override
	public void onEventMainThread(NoNetworkEvent event) {

		closeLoadingDialog();

		closeLoadingLayout();

		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(1);
		} else {
			refreshLayout.loadmoreFinish(1);
			// Example: loading page 3 fails, pageNo drops back to 2, and the next pull asks for
			// page 3 again.
			if ("orderList".equals(event.requestParams.funCode)) {
				pageNo--;
			}
		}

		Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {

		// A successful end only closes the loaders. An error also ends the pull gesture with code 1
		// and shows an error toast.
		switch (requestStatusEvent.requestStatus) {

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
				if ("orderList".equals(requestStatusEvent.requestParams.funCode)) {
					pageNo--;
				}
			}

			Toast.makeText(mContext, "服务异常～～", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * 设置列表信息
	 * 
	 * @param data
	 */
	private void setData(List<OrderListInfo> data) {

		// Page 1 replaces the list, so a refresh does not duplicate rows.
		if (pageNo == 1) {
			orderData.clear();
		}

		orderData.addAll(data);

		// An empty page shows the no-data image; page 1 may have cleared the list, so the adapter
		// is notified either way, and a page with orders hides the image again.
		if (data.size() == 0) {

			couponImageCoupon.setVisibility(View.VISIBLE);
			myOrderListAdapter.notifyDataSetChanged();

		} else {

			couponImageCoupon.setVisibility(View.GONE);
			myOrderListAdapter.notifyDataSetChanged();
			myOrderListView.setVisibility(View.VISIBLE);

		}

		// 是否可以上拉加载
		if (pageSize * pageNo < trendCount) {
			// Load-more stays on while fewer rows than the total have been asked for: pageSize 15,
			// pageNo 2, total 40 gives 30 < 40, so it stays on; at pageNo 3, 45 is not below 40,
			// so it turns off.
			refreshLayout.setCanLoadMore(true);
		} else {
			refreshLayout.setCanLoadMore(false);
		}

		Log.e("数量", "trendCount" + pageNo + pageSize + trendCount);

	}

	@Override
	protected void setRightImageGone() {
		super.setRightImageGone();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * 
	 * 取消订单
	 * 
	 * @param orderId
	 */
	private void cancleOrder(String orderId) {

		// Business id and service name come from the row at handlePosition, which handleOrder set
		// just before this call.
		DeleteOrderRequestBean deleteOrderRequestBean = new DeleteOrderRequestBean();

		deleteOrderRequestBean.setUserId(spUtil.getUserId());
		deleteOrderRequestBean.setOrderId(orderId);
		deleteOrderRequestBean.setBusinessId(orderData.get(handlePosition)
				.getBusinessId());
		deleteOrderRequestBean.setServName(orderData.get(handlePosition)
				.getOrderName());

		mHttpExecutor.executePostRequest("cancleOrder",
				deleteOrderRequestBean, DeleteOrderResponseBean.class, this,
				null);

	}

	public void onEventMainThread(DeleteOrderResponseBean event) {
		if (event != null
				&& event.requestParams.posterClass == this.getClass()
				&& event.requestParams.funCode
						.equals("cancleOrder")) {

			Toast.makeText(getApplication(), event.getResultRemark(),
					Toast.LENGTH_SHORT).show();

			// The row is updated in place to status id P instead of reloading the list.
			orderData.get(handlePosition).setOrderStatusId("P");

			myOrderListAdapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case 1:

				// Request code 1 comes from the payment screen or the detail screen; a non-blank
				// orderStatus extra sets status id CE, otherwise E.
				if (!StringUtil.isBlank(data.getStringExtra("orderStatus"))) {

					orderData.get(handlePosition).setOrderStatusId("CE");

				} else {

					orderData.get(handlePosition).setOrderStatusId("E");
				}

				myOrderListAdapter.notifyDataSetChanged();
				break;

			case 2:
				// A RESULT_OK from the comment screen always sets the row's status id to CE.
				orderData.get(handlePosition).setOrderStatusId("CE");
				myOrderListAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}
	}
}
