/*
 * Binds a list of StoreBean records to recommended-store rows and loads each store image through
 * the shared ImageLoader, with the default store icon as placeholder. The constructor stores the
 * caller's list itself, so the owner changes rows by editing that list and calling
 * notifyDataSetChanged, as HomeFragment does. Rows are recycled through a ViewHolder kept as the
 * view tag. getView parses the string prices on each StoreBean to show the current price and the
 * discount.
 */
package com.talrivex.car.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.home.bean.StoreBean;
import com.master.framework.util.NumberUtil;
import com.master.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：推荐门店列表ListView的adapter
 *
 */
public class RecommendStoreAdapter extends BaseAdapter {
	private Context mContext;
	private List<StoreBean> recommendList = new ArrayList<StoreBean>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public RecommendStoreAdapter(Context context,List<StoreBean> data){
		mContext = context;
		// The list is kept by reference. Edits made by the owner show up after
		// notifyDataSetChanged, and getCount tracks its size.
		recommendList = data;
		mImageLoader = ImageLoader.getInstance();
		// The same default icon covers loading, a failed load and an empty URL, so a row never
		// shows the image of a recycled row while its own loads.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_store_default)
				.showImageOnFail(R.drawable.icon_store_default)
				.showImageForEmptyUri(R.drawable.icon_store_default)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}
	@Override
	public int getCount() {
		return recommendList.size();
	}
	@Override
	public Object getItem(int position) {
		return recommendList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StoreBean itemBean = recommendList.get(position);
		final ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Its child views are looked up
		// once and stored in the holder through setTag, and reused rows read them back with
		// getTag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.recommend_store_list_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.storeNameTextView = (TextView) convertView.findViewById(R.id.store_name_text_view);
			holder.discountNameTextView = (TextView) convertView.findViewById(R.id.discount_name_text_view);
			holder.distanceTextView = (TextView) convertView.findViewById(R.id.distance_text_view);
			// 门店优惠后价格
			holder.offpriceTextView= (TextView) convertView.findViewById(R.id.offprice_text_view);
			holder.discountPriceTextView = (TextView) convertView.findViewById(R.id.discount_price_text_view);
			holder.soldCountTextView = (TextView) convertView.findViewById(R.id.sold_count_text_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every bound field is set on every call, reused rows included, so no value from the
		// previous item stays behind.
		mImageLoader.displayImage(itemBean.getImageUrl(), holder.imageView, mOptions);
		holder.storeNameTextView.setText(itemBean.getStoreName());
		holder.distanceTextView.setText(itemBean.getDistance());
		holder.discountNameTextView.setText(itemBean.getDiscountName());
		// 原价
		float origPrice = 0;
		// A blank or null price counts as 0. A non-blank price that is not a number makes
		// Float.parseFloat throw NumberFormatException, and that fails the whole row.
		if(!StringUtil.isBlank(itemBean.getOrigPrice())) {
			origPrice = Float.parseFloat(itemBean.getOrigPrice());
		}
		// 现价
		float offPrice = 0;
		if(!StringUtil.isBlank(itemBean.getOffPrice())) {
			offPrice = Float.parseFloat(itemBean.getOffPrice());
		}
		// When NumberUtil.floatToInt returns true, the price is cast to int, so 25.0 shows as
		// "￥25". Otherwise the float is printed as it is, for example "￥25.3".
		if(NumberUtil.floatToInt(offPrice)) {
			holder.offpriceTextView.setText("￥" + (int)offPrice);
		}else {
			holder.offpriceTextView.setText("￥" + offPrice);
		}
		// 减免金额
		float discountPrice = new BigDecimal(String.valueOf(origPrice)).subtract(new BigDecimal(String.valueOf(offPrice))).floatValue();
		// The discount is the original price minus the current price, e.g. 30 - 25.3 gives "减4.7"
		// (taken in decimal, as the prices are written, so no float remainder shows).
		// A blank current price counts as 0, so the whole original price is then shown as the
		// discount.
		if(NumberUtil.floatToInt(discountPrice)) {
			holder.discountPriceTextView.setText("减" + (int)discountPrice);
		}else {
			holder.discountPriceTextView.setText("减" + discountPrice);
		}
		// The sold count is appended as returned, after the "已售" prefix.
		holder.soldCountTextView.setText("已售" + itemBean.getSoldCount());
		return convertView;
	}
	/**
	 * Static, so holders keep no reference to the adapter. One holder is created per inflated row
	 * and reused with it.
	 */
	private static class ViewHolder{
		ImageView imageView;
		TextView storeNameTextView;//门店名称
		TextView distanceTextView;//门店距离
		TextView discountNameTextView;//门店优惠
		TextView offpriceTextView; // 门店优惠后价格
		TextView discountPriceTextView;//减免价格
		TextView soldCountTextView;//已售
	}
}
