/*
 * Adapter that shows one row per OrderListInfo, reusing inflated rows through a ViewHolder kept in
 * the view tag. Each row gets order text, a cached business image, and a booking time shown only
 * when a book date exists. The status id picks the status label and which of the pay and cancel
 * buttons show, and their clicks go to ItemButtonClickListener with the row position and an
 * operation name.
 */
package com.talrivex.car.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.bean.OrderListInfo;
import com.master.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater layoutInflater;

	/**
	 * The constructor replaces this with the caller's list reference, so changes made by the
	 * caller show up once the list is redrawn.
	 */
	private ArrayList<OrderListInfo> listData = new ArrayList<OrderListInfo>();

	private ImageLoader mImageLoader;
	
	private DisplayImageOptions mOptions;

	public MyOrderListAdapter(Context context, ArrayList<OrderListInfo> listData,ItemButtonClickListener callback) {
		this.listData = listData;
		this.mContext = context;
		this.callback = callback;
		mImageLoader = ImageLoader.getInstance();
		// icon_bg_s is shown when loading fails or the URI is empty; images are cached in memory
		// and on disk and scaled to fit the view exactly.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.icon_bg_s)
				.showImageForEmptyUri(R.drawable.icon_bg_s)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Holds the row's looked-up views so recycled rows skip findViewById.
	 */
	static private class ViewHolder {
		ImageView businessImg;
		ImageView reservationImg;
		TextView orderNo;// 订单编号
		TextView businessName;// 商家名称
		TextView orderStatus;// 订单状态
		TextView serviceName;// 服务项目
		TextView reservationTime;// 预约时间
		TextView createOrderTime;// 下单时间
		TextView orderPrice;// 订单价格
		TextView cancleOrder;// 删除订单或取消预约
		TextView pay;
	}
	
	public static interface ItemButtonClickListener {
		/**
		 * operate is "cancleOrder", "payOrder" or "commentOrder", as sent by the button listeners
		 * in getView.
		 */
		void handleOrder(int position, String operate);
	}
	
	private ItemButtonClickListener callback;

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int i) {
		return listData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return i;
	}
    

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		final OrderListInfo bean = listData.get(i);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.order_list_item, null);
			viewHolder.businessImg = (ImageView) view.findViewById(R.id.order_business_img_view);
			viewHolder.reservationImg = (ImageView) view.findViewById(R.id.is_ordered_img_view);
			viewHolder.orderNo = (TextView) view.findViewById(R.id.order_no_text_view);
			viewHolder.businessName = (TextView) view.findViewById(R.id.order_business_name_text_view);
			viewHolder.orderStatus = (TextView) view.findViewById(R.id.order_status_text_view);
			viewHolder.serviceName = (TextView) view.findViewById(R.id.service_name_text_view);
			viewHolder.reservationTime = (TextView) view.findViewById(R.id.reservation_time_text_view);
			viewHolder.createOrderTime = (TextView) view.findViewById(R.id.create_time_text_view);
			viewHolder.orderPrice = (TextView) view.findViewById(R.id.order_price_text_view);
			viewHolder.cancleOrder = (TextView) view.findViewById(R.id.delete_order_button);
			viewHolder.pay = (TextView)view.findViewById(R.id.pay_button);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.orderNo.setText("订单编号："+bean.getOrderId());
		viewHolder.businessName.setText(bean.getBusinessName());
		viewHolder.serviceName.setText("服务项目："+bean.getOrderName());
		viewHolder.createOrderTime.setText("创建时间："+bean.getOrderTime());
		viewHolder.orderPrice.setText("价格："+bean.getOrderPrice());
		mImageLoader.displayImage(bean.getBusinessImage(), viewHolder.businessImg, mOptions);
		// Both branches set visibility explicitly because a recycled row may carry the other state
		// from its previous order.
		if (StringUtil.isBlank(bean.getBookDate())) {
			viewHolder.reservationImg.setVisibility(View.GONE);
			viewHolder.reservationTime.setVisibility(View.GONE);
		} else {
			viewHolder.reservationTime.setText("服务时间："+bean.getBookDate());
			viewHolder.reservationImg.setImageResource(R.drawable.reservation_order);
			viewHolder.reservationImg.setVisibility(View.VISIBLE);
			viewHolder.reservationTime.setVisibility(View.VISIBLE);
		}
		
		// A null status throws here. A status other than these four shows the order's own status
		// text and no buttons.
		String orderStatusId = bean.getOrderStatusId();
		// Every branch sets both buttons' visibility so a recycled row never keeps buttons from
		// another status.
		if(orderStatusId.equals("D")){//待付款
			viewHolder.orderStatus.setText("待付款");
			//需要显示去付款和取消订单
			viewHolder.pay.setVisibility(View.VISIBLE);
			viewHolder.cancleOrder.setVisibility(View.VISIBLE);
			viewHolder.pay.setText("去付款");
		}else if(orderStatusId.equals("CE")){//已评价
			viewHolder.orderStatus.setText("已评价");
			viewHolder.pay.setVisibility(View.GONE);
			viewHolder.cancleOrder.setVisibility(View.GONE);
		}else if(orderStatusId.equals("P")){//已取消
			viewHolder.orderStatus.setText("已取消");
			viewHolder.pay.setVisibility(View.GONE);
			viewHolder.cancleOrder.setVisibility(View.GONE);
		}else if(orderStatusId.equals("E")){//待评价
			viewHolder.orderStatus.setText("待评价");
			viewHolder.pay.setVisibility(View.VISIBLE);
			viewHolder.cancleOrder.setVisibility(View.VISIBLE);
			viewHolder.pay.setText("去评价");
			// For "E" the cancel button is shown and then hidden again, so only the evaluate
			// button ends up visible.
			viewHolder.cancleOrder.setVisibility(View.GONE);
		}else{
			viewHolder.orderStatus.setText(bean.getOrderStatus());
			viewHolder.pay.setVisibility(View.GONE);
			viewHolder.cancleOrder.setVisibility(View.GONE);
		}
		
		// Listeners are rebound on every getView so the captured position and bean match the row's
		// current order.
		viewHolder.cancleOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.handleOrder(i, "cancleOrder");
			}
		});
		
		viewHolder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read at click time; a status other than "D" or "E" sends nothing.
				if(bean.getOrderStatusId().equals("D")){
					callback.handleOrder(i, "payOrder");//支付订单
				}else if(bean.getOrderStatusId().equals("E")){
					callback.handleOrder(i, "commentOrder");//评论订单
				}
			}
		});
		return view;
	}
}
