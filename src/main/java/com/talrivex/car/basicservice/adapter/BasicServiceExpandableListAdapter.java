/*
 * Shows a shop's services as an expandable list: each group bean gives a header with its parent
 * service name, and its child list gives the rows under it. The last child position of every group
 * is drawn as a reservation entry instead of a service; it is tagged with the group name and
 * reported to the ReserationClick callback. Other children show the service's prices and sold
 * count. Their pay button is judged against the shop-wide working hours in the
 * BusinessHomeResponseBean, and taps in hours pass the child bean to the payClick callback.
 */
package com.talrivex.car.basicservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.BusinessHomeResponseBean;
import com.talrivex.car.basicservice.bean.BusinessServiceBean;
import com.talrivex.car.basicservice.bean.BusinessServiceGroupBean;
import com.master.framework.util.NumberUtil;
import com.master.framework.util.StringUtil;

import java.util.Calendar;
import java.util.List;

public class BasicServiceExpandableListAdapter extends BaseExpandableListAdapter{

	private Context context;
	private List<BusinessServiceGroupBean> dataList;
	private ReserationClick callback;
	/**
	 * Holds the shop's working hours, shared by every child row.
	 */
	private BusinessHomeResponseBean bean;
	private payClick payClick;
	

	
	public BasicServiceExpandableListAdapter(Context context, List<BusinessServiceGroupBean> dataList,BusinessHomeResponseBean bean, ReserationClick callback,payClick payClick) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.callback = callback;
		this.bean = bean;
		this.payClick = payClick;
	}


	@Override
	public int getGroupCount() {
		return dataList.size();
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts every child, including the last one that getChildView draws as the reservation
		// entry; a group with an empty child list has no rows at all.
		return dataList.get(groupPosition).getChildServiceList().size();
	}


	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataList.get(groupPosition).getChildServiceList().get(childPosition);
	}


	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only childPosition is returned, so child ids are unique within a group but repeat across
		// groups.
		return childPosition;
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}


	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		BusinessServiceGroupBean groupBean = dataList.get(groupPosition);
		GroupViewHolder groupViewHolder;
		if( convertView == null){
			groupViewHolder = new GroupViewHolder();
			// Inflated with a null parent, so the layout parameters on the XML root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.basic_service_expandable_list_group_item, null);
			groupViewHolder.parentServiceNameTextView = (TextView)convertView.findViewById(R.id.parent_service_name_text_view);
			groupViewHolder.imageView = (ImageView)convertView.findViewById(R.id.image_view);
			groupViewHolder.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(groupViewHolder);
		}else{
			groupViewHolder = (GroupViewHolder)convertView.getTag();
		}
		// Only the first two groups set the divider: it is hidden for the first and shown for the
		// second. For later groups, a recycled header keeps the divider state it already had.
		if(groupPosition == 1){
			groupViewHolder.dividerView.setVisibility(View.VISIBLE);
		}else if(groupPosition == 0){
			groupViewHolder.dividerView.setVisibility(View.GONE);
		}
		// The arrow icon follows the expansion state passed in by the list.
		if(isExpanded){
			groupViewHolder.imageView.setImageResource(R.drawable.basic_service_group_drown);
		}else{
			groupViewHolder.imageView.setImageResource(R.drawable.basic_service_group_up);
		}
		groupViewHolder.parentServiceNameTextView.setText(groupBean.getParentServiceName());
		return convertView;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final BusinessServiceBean childBean = dataList.get(groupPosition).getChildServiceList().get(childPosition);
		ChildViewHolder childViewHolder;
		if(convertView == null){
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.basic_service_expandable_list_child_item, null);
			childViewHolder.isDiscountImageView = (TextView)convertView.findViewById(R.id.is_discount_img);
			childViewHolder.offPriceTextView = (TextView)convertView.findViewById(R.id.off_price_text_view);
			childViewHolder.origPriceTextView = (TextView)convertView.findViewById(R.id.orig_price_text_view);
			childViewHolder.payButton = (Button)convertView.findViewById(R.id.pay_button);
			childViewHolder.serviceNameTextView = (TextView)convertView.findViewById(R.id.service_name_text_view);
			childViewHolder.soldCountTextView = (TextView)convertView.findViewById(R.id.sold_count_text_view);
			childViewHolder.reservationLayout = (LinearLayout)convertView.findViewById(R.id.operation_layout);
			childViewHolder.serviceContentLayout = (RelativeLayout)convertView.findViewById(R.id.service_content_layout);
			convertView.setTag(childViewHolder);
		}else{
			childViewHolder = (ChildViewHolder)convertView.getTag();
		}
		// The last child of every group becomes the reservation entry, and every earlier child is
		// a service row. With three children, positions 0 and 1 show services and position 2 shows
		// the reservation layout.
		if(childPosition != dataList.get(groupPosition).getChildServiceList().size() - 1){
			childViewHolder.serviceContentLayout.setVisibility(View.VISIBLE);
			childViewHolder.reservationLayout.setVisibility(View.GONE);
			// An isDiscount value of "0" shows the discount tag; any other value, null included,
			// hides it.
			if("0".equals(childBean.getIsDiscount())){
				childViewHolder.isDiscountImageView.setVisibility(View.VISIBLE);
			}else{
				childViewHolder.isDiscountImageView.setVisibility(View.GONE);
			}
			childViewHolder.serviceNameTextView.setText(childBean.getServiceName());
			// Both prices are parsed from strings, so a null or non-numeric value throws. Whole
			// values print without a decimal part when floatToInt returns true; for example, 30.0
			// prints as ￥30.
			float origPrice = Float.parseFloat(childBean.getOrigPrice());
			float offPrice = Float.parseFloat(childBean.getOffPrice());
			if(NumberUtil.floatToInt(offPrice)){//是整数
				childViewHolder.offPriceTextView.setText("￥" + (int)offPrice);
			}else{
				childViewHolder.offPriceTextView.setText("￥" + offPrice);
			}
			if(NumberUtil.floatToInt(origPrice)){
				childViewHolder.origPriceTextView.setText("门市价:￥"+ (int)origPrice);
			}else{
				childViewHolder.origPriceTextView.setText("门市价:￥"+ origPrice);
			}
			childViewHolder.soldCountTextView.setText("已售" + childBean.getSoldCount());
			//字符串转化为时间格式进行时间比较
			if(!StringUtil.isBlank(bean.getBeginWorktime())){
				String[] startDate = bean.getBeginWorktime().split(":");
				String[] endDate = bean.getEndWorktime().split(":");
				Calendar calendar = Calendar.getInstance();                         
			    int hour = calendar.get(Calendar.HOUR_OF_DAY);//获得小时  
			    int minute = calendar.get(Calendar.MINUTE);//获得分钟 
				int startHour = Integer.parseInt(startDate[0]);
				int startMinute = Integer.parseInt(startDate[1]);
				int endHour = Integer.parseInt(endDate[0]);
				int endMinute = Integer.parseInt(endDate[1]);
				// Hours past midnight, e.g. 18:00-02:00: the end and the small hours up to it count on
				// the next day.
				if(endHour < startHour){
					if(hour <= endHour){
						hour += 24;
					}
					endHour += 24;
				}
				// These are the same three windows as in the shop list: before opening, open, and
				// at or after closing. For 08:30-20:00 at 20:00, the hour equals endHour and
				// minute 0 is not below 0, so the last branch greys the button.
				if(hour < startHour || (hour == startHour && minute <startMinute)){
					childViewHolder.payButton.setBackgroundResource(R.color.gray_btn_background);
					childViewHolder.payButton.setClickable(false);
				}else if((hour > startHour && hour < endHour)||(hour == startHour && minute >= startMinute)||(hour == endHour&& minute < endMinute)){//营业时间
					childViewHolder.payButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// childBean is final and captured, so each button pays for the service
							// of the row it was bound for.
							payClick.pay(childBean);
						}
					});
				}else if(hour > endHour || (hour == endHour && minute >=endMinute)){
					childViewHolder.payButton.setBackgroundResource(R.color.gray_btn_background);
					childViewHolder.payButton.setClickable(false);
				}
			}
		}else{
			// The reservation row hides the service content and shows the operation layout, so it
			// does no price parsing.
			childViewHolder.serviceContentLayout.setVisibility(View.GONE);
			childViewHolder.reservationLayout.setVisibility(View.VISIBLE);
			// Every reservation entry reports through the same callback, passing the tapped view,
			// which carries its group's name as its tag.
			childViewHolder.reservationLayout.setTag(dataList.get(groupPosition).getParentServiceName());
			childViewHolder.reservationLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.onClick(v);
				}
			});
		}
		
		return convertView;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child, including the reservation entry, can be selected.
		return true;
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
	
	/**
	 * The view passed is the reservation layout, whose tag is the group's parent service name.
	 */
	public interface ReserationClick{
		public void onClick(View v);
	}
	
	public interface payClick{
		public void pay(BusinessServiceBean service);
	}



	public static class GroupViewHolder{
		private TextView parentServiceNameTextView;
		private ImageView imageView;
		private View dividerView;
	}
	
	/**
	 * One holder serves both service rows and reservation rows; the child position decides which
	 * of its two layouts is visible.
	 */
	public static class ChildViewHolder{
		private TextView serviceNameTextView;
		private TextView soldCountTextView;
		private TextView origPriceTextView;
		private TextView offPriceTextView;
		private TextView isDiscountImageView;
		private Button payButton;
		private LinearLayout reservationLayout;
		private RelativeLayout serviceContentLayout;
	}
}
