/*
 * Binds a list of shop offers to ListView rows, one bean per row, and reuses inflated rows through
 * a holder, so each bind rewrites every view it touches. For each row, getView compares the device
 * clock with the bean's H:mm working hours. Outside them it greys the pay area and shows an
 * end-time badge; inside them it opens the pay area, and a tap sends the row position to the
 * payListener given at construction. The rate and the prices are parsed from the bean's strings,
 * and the level icons are rebuilt from the rank on every bind.
 */
package com.talrivex.car.basicservice.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.BasicServiceBusinessBean;
import com.master.framework.util.NumberUtil;
import com.master.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;

public class BasicServiceBusinessListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with the caller's list itself, so getCount and
	 * getView read whatever that list holds when they are called.
	 */
	private ArrayList<BasicServiceBusinessBean> listData = new ArrayList<BasicServiceBusinessBean>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Context mContext;
	/**
	 * Compared in getView against WASH and BEAUTY to decide whether the recommend note shows.
	 */
	private String serviceType;
	/**
	 * Receives the row position when an open pay area is tapped.
	 */
	private payListener listener;
	
	public BasicServiceBusinessListAdapter(Context context, ArrayList<BasicServiceBusinessBean> listData, String serviceType,payListener listener){
		super();
		this.listData = listData;
		mImageLoader = ImageLoader.getInstance();
        // The default store icon shows while an image loads, when it fails and when the URI is
        // empty; images are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_store_default)
                .showImageOnFail(R.drawable.icon_store_default)
                .showImageForEmptyUri(R.drawable.icon_store_default)
                .showStubImage(R.drawable.icon_store_default)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.serviceType = serviceType;
		this.listener = listener;
	}
	@Override
	public int getCount() {
		return listData.size();
	}
	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BasicServiceBusinessBean itemBean = listData.get(position);
		ViewHolder holder;
		// A new row is inflated against the parent without being attached, and its views are
		// looked up once and kept in the tag; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.basic_service_business_list_adapter_item, parent,false);
			holder.businessAddr = (TextView)convertView.findViewById(R.id.business_addr);
			holder.businessName = (TextView)convertView.findViewById(R.id.business_name);
			holder.businessPraise = (TextView)convertView.findViewById(R.id.business_praise);
			holder.businessDistance = (TextView)convertView.findViewById(R.id.business_distance);
			holder.sellCount = (TextView)convertView.findViewById(R.id.sell_count_text_view);
			holder.businessService = (TextView)convertView.findViewById(R.id.business_service);
			holder.businessOrigPrice = (TextView)convertView.findViewById(R.id.business_orig_price);
			holder.businessNowPrice = (TextView)convertView.findViewById(R.id.business_now_price);
			holder.businessImg = (ImageView)convertView.findViewById(R.id.business_img);
			holder.endTimeImg = (ImageView)convertView.findViewById(R.id.endtime_image_view);
			holder.businessLevelLayout = (LinearLayout)convertView.findViewById(R.id.business_level_layout);
			holder.businessIdenty = (TextView)convertView.findViewById(R.id.business_identy);
			holder.gotoPay = (TextView)convertView.findViewById(R.id.business_pay);
			holder.payLayout = (RelativeLayout)convertView.findViewById(R.id.pay_layout);
			holder.recommendLayout = (RelativeLayout)convertView.findViewById(R.id.recommend_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the begin time is checked for blank, but the end time is split the same way, so a
		// row with a begin time needs both times in H:mm form, or parseInt or the [1] index
		// throws.
		if(!StringUtil.isBlank(itemBean.getBeginWorkTime())){
			String[] startDate = itemBean.getBeginWorkTime().split(":");
			String[] endDate = itemBean.getEndWorkTime().split(":");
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
			// Three windows are tried in order: before opening, open, and at or after closing.
			// With 09:00-21:30: at 08:59 the first branch applies; at 21:15 the hour equals
			// endHour and 15 < 30, so the row is open; at 21:30 the last branch closes it.
			if(hour < startHour || (hour == startHour && minute <startMinute)){
				// Closed look: grey pay button, grey outline round the current price, and the
				// end-time badge shown.
				holder.payLayout.setClickable(false);
				holder.gotoPay.setBackgroundResource(R.color.gray_btn_background);
				holder.businessNowPrice.setBackgroundResource(R.drawable.layout_stroke_gray);
				holder.endTimeImg.setVisibility(View.VISIBLE);
			}else if((hour > startHour && hour < endHour)||(hour == startHour && minute >= startMinute)||(hour == endHour&& minute < endMinute)){//营业时间
				// setOnClickListener also makes the view clickable again; a reused row gets the
				// open look back from the closed branch.
				holder.gotoPay.setBackgroundResource(R.color.orange);
				holder.businessNowPrice.setBackgroundResource(0);
				holder.endTimeImg.setVisibility(View.GONE);
				holder.payLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.payOrder(position);
					}
				});
			}else if(hour > endHour || (hour == endHour && minute >=endMinute)){
				holder.payLayout.setClickable(false);
				holder.gotoPay.setBackgroundResource(R.color.gray_btn_background);
				holder.businessNowPrice.setBackgroundResource(R.drawable.layout_stroke_gray);
				holder.endTimeImg.setVisibility(View.VISIBLE);
			}
		}else{
			// No working hours: the pay area as a new row has it, open in look and taking no tap.
			holder.payLayout.setOnClickListener(null);
			holder.payLayout.setClickable(false);
			holder.gotoPay.setBackgroundResource(R.color.orange);
			holder.businessNowPrice.setBackgroundResource(0);
			holder.endTimeImg.setVisibility(View.GONE);
		}
		// The service type is fixed per adapter, so every row shows or hides the note alike.
		if("WASH".equals(serviceType) || "BEAUTY".equals(serviceType)){//洗车美容显示推荐说明
			holder.recommendLayout.setVisibility(View.VISIBLE);
		}else{
			holder.recommendLayout.setVisibility(View.GONE);
		}
		holder.businessAddr.setText(itemBean.getAddress());
		holder.businessName.setText(itemBean.getBusinessName());
		// The rate string is a fraction scaled to a percent. For example, "0.5" gives 50.0, which
		// prints as 50 when NumberUtil.floatToInt returns true and with its decimal part
		// otherwise. A null or non-numeric rate makes parseFloat throw.
		float rate = Float.parseFloat(itemBean.getRate()) * 100; 
		if(NumberUtil.floatToInt(rate)){
			holder.businessPraise.setText((int)rate+"%好评率");
		}else{
			holder.businessPraise.setText(rate+"%好评率");
		}
		holder.businessDistance.setText(itemBean.getDistance());
		// A blank sell count reads as zero sold.
		if(!StringUtil.isBlank(itemBean.getSellCount())){
			holder.sellCount.setText("已售"+itemBean.getSellCount());
		}else{
			holder.sellCount.setText("已售0");
		}
		holder.businessService.setText(itemBean.getServiceName());
		// Prices follow the same rule as the rate: the int cast drops the decimal part when
		// floatToInt returns true, and otherwise the float's own text follows the yen sign.
		float origPrice = Float.parseFloat(itemBean.getOrigPrice());
		if(NumberUtil.floatToInt(origPrice)){
			holder.businessOrigPrice.setText("￥" + (int)origPrice);
		}else{
			holder.businessOrigPrice.setText("￥" + origPrice);
		}
		// setFlags replaces all of the paint's flags with strike-through alone, which is why
		// anti-aliasing is switched back on in the next line.
		holder.businessOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.businessOrigPrice.getPaint().setAntiAlias(true);
		float nowPrice = Float.parseFloat(itemBean.getOffPrice());
		if(NumberUtil.floatToInt(nowPrice)){
			holder.businessNowPrice.setText("￥" + (int)nowPrice);
		}else{
			holder.businessNowPrice.setText("￥" + nowPrice);
		}
		
		// A recycled row still holds the previous shop's icons, so the layout is emptied before
		// new icons are added.
		holder.businessLevelLayout.removeAllViews();
		if(!StringUtil.isBlank(itemBean.getRank())){
			// index keeps the order crowns, then diamonds, then stars. All three counts come from
			// NumberUtil's reading of the same rank string.
			int index = 0;
			int crownNum = NumberUtil.getCrownNum(itemBean.getRank());
			int diamondNum = NumberUtil.getDiamondNum(itemBean.getRank());
			int starNum = NumberUtil.getStarNum(itemBean.getRank());
			for(int i = 0; i < crownNum; i++){
				ImageView iView = new ImageView(mContext);
				iView.setImageResource(R.drawable.star_level_crown_a);
				holder.businessLevelLayout.addView(iView, index++);
			}
			for(int i = 0; i < diamondNum; i++){
				ImageView iView = new ImageView(mContext);
				iView.setImageResource(R.drawable.star_level_diamond_a);
				holder.businessLevelLayout.addView(iView, index++);
			}
			for(int i = 0; i < starNum; i++){
				ImageView iView = new ImageView(mContext);
				iView.setImageResource(R.drawable.star_level_blue_a);
				holder.businessLevelLayout.addView(iView, index++);
			}
		}
		// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift for
		// shops without it.
		if("Y".equals(itemBean.getAssure())){
			holder.businessIdenty.setVisibility(View.VISIBLE);
		}else{
			holder.businessIdenty.setVisibility(View.INVISIBLE);
		}
		mImageLoader.displayImage(itemBean.getImageUrl(), holder.businessImg, mOptions);
		return convertView;
	}
	/**
	 * Holds the views found once per inflated row, kept in the row's tag.
	 */
	private static class ViewHolder {
		TextView businessAddr;
		TextView businessName;
		TextView businessPraise;
		TextView businessDistance;
		TextView sellCount;
		TextView businessService;
		TextView businessOrigPrice;
		TextView businessNowPrice;
		TextView businessIdenty;
		TextView gotoPay;
		ImageView businessImg;
		ImageView endTimeImg;
		RelativeLayout recommendLayout;
		LinearLayout businessLevelLayout;
		RelativeLayout payLayout;
	}
	
	/**
	 * The position passed is the row index into the adapter's list, the same index getItem takes.
	 */
	public interface payListener{
		public void payOrder(int position);
	}
}
