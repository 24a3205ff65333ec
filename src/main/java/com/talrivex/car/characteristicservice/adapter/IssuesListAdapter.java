/*
 * Feeds a list view with one row per IssuesInfo, showing its image, name, phone, address, distance
 * and two prices. getView reuses rows through a ViewHolder kept in the view tag. It formats the
 * discounted price per km and the struck-through original price, then attaches click handlers.
 * Tapping the phone text reports the row index through the cellListener supplied to the
 * constructor, while tapping the address opens BusinessLocationActivity with the entry's
 * coordinates.
 */
package com.talrivex.car.characteristicservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BusinessLocationActivity;
import com.talrivex.car.characteristicservice.bean.IssuesInfo;
import com.master.framework.util.NumberUtil;
import com.master.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class IssuesListAdapter extends BaseAdapter {
    //声明上下文
	private Context context;
	//声明数据源
	private ArrayList<IssuesInfo> listData = new ArrayList<IssuesInfo>();
	//声明listener
	private cellListener listener;
	/**Layout解析工具类*/
	private LayoutInflater layoutInflater;
	
	//声明类别imageLoader
	private ImageLoader mImageLoader;
	//声明显示参数
	private DisplayImageOptions mOptions;
	
	public IssuesListAdapter(Context context,ArrayList<IssuesInfo> listData,cellListener listener){
		this.context=context;
		this.listData=listData;
		this.listener=listener;
		
		mImageLoader = ImageLoader.getInstance();
		//实例化显示格式
		mOptions = new DisplayImageOptions.Builder()
								.showImageOnFail(R.drawable.icon_bg_s)
								.showImageForEmptyUri(R.drawable.icon_bg_s)
								.cacheInMemory()
								.cacheOnDisc()
								.imageScaleType(ImageScaleType.EXACTLY).build();
		this.layoutInflater=LayoutInflater.from(context);
	}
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
		// The row index doubles as the id, so ids follow position rather than the entry.
		return i;
	}
	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// With no recycled row, the layout is inflated and its views are cached in a holder set as
		// the tag; otherwise the holder is read back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.issues_list_item, null);
			
			holder.issuesImg = (ImageView) convertView.findViewById(R.id.issues_image_view);
			holder.issuesName = (TextView) convertView.findViewById(R.id.issues_name_text_view);
			holder.address = (TextView) convertView.findViewById(R.id.address_text_view);
			holder.phone = (TextView) convertView.findViewById(R.id.phone_text_view);
			holder.distance = (TextView) convertView.findViewById(R.id.distance_issues_text);
			holder.origPrice = (TextView) convertView.findViewById(R.id.orig_price_text);
			holder.offPrice = (TextView) convertView.findViewById(R.id.off_price_text);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//显示对象
		mImageLoader.displayImage(listData.get(i).getIssuesImgUrl(), holder.issuesImg, mOptions);
		// All fields are reassigned on every bind because a recycled row keeps the previous
		// entry's values.
		holder.issuesName.setText(listData.get(i).getIssuesName());
		holder.phone.setText(listData.get(i).getPhone());
		holder.address.setText(listData.get(i).getAddress());
		holder.distance.setText(listData.get(i).getDistance());
		
		//对折扣的处理
		float offPriceFloat = Float.parseFloat(listData.get(i).getOffPrice());
		// getOffPrice must hold a numeric string, since Float.parseFloat throws on null or
		// non-numeric text. When NumberUtil.floatToInt returns true, the int cast drops the
		// fraction: if it reports true for 3.0, the text is ￥3/km instead of ￥3.0/km.
		if(NumberUtil.floatToInt(offPriceFloat)){
			holder.offPrice.setText("￥"+(int)(offPriceFloat)+"/km");
		}else{
			holder.offPrice.setText("￥"+offPriceFloat+"/km");
		}
		//原价的处理
		float origPriceFloat = Float.parseFloat(listData.get(i).getOrginPrice());
		// This follows the same rule as the discount, without the /km suffix; for example, 12.5
		// falls to the else branch and prints ￥12.5.
		if(NumberUtil.floatToInt(origPriceFloat)){
			holder.origPrice.setText("￥"+(int)(origPriceFloat));
		}else{
			holder.origPrice.setText("￥"+origPriceFloat);
		}
		//设置要删除的线
		holder.origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		// setFlags replaces the paint's whole flag set with strike-through, which clears
		// anti-aliasing, so this line turns it back on.
		holder.origPrice.getPaint().setAntiAlias(true);
        
		//实现单击按钮实现回调
		holder.phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// i is captured as final. The listener is replaced on each bind, so a recycled row
				// reports its current index.
				listener.cell(i);
			}
		});
		holder.address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BusinessLocationActivity.class);
				// The extras are attached only when latitude is non-blank.
				if(!StringUtil.isBlank(listData.get(i).getLatitude())){
					intent.putExtra("Latitude", listData.get(i).getLatitude());
				}
				if(!StringUtil.isBlank(listData.get(i).getLatitude())){
					intent.putExtra("Longitude", listData.get(i).getLongitude());
				}
				// A blank latitude shows a toast instead of starting the activity.
				if(StringUtil.isBlank(listData.get(i).getLatitude())){
					Toast.makeText(context,"经纬度为空，无法定位", Toast.LENGTH_SHORT).show();
				}else{
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	//定义回调接口
	public interface cellListener{
		/**
		 * Called with the index of the row whose phone text was tapped.
		 */
		public void cell(int i);
	}
	
	/**
	 * As a non-static inner class, each holder keeps an implicit reference to its adapter.
	 */
	class ViewHolder {
	    private ImageView issuesImg;
	    private TextView issuesName;
		private TextView address;
		private TextView phone;
		private TextView distance;
		private TextView origPrice;
		private TextView offPrice;
	}
}
