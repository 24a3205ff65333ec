/*
 * Feeds a list view with one row per InsurerInfo. getView inflates a row or reuses a recycled one,
 * fills its image and text views from the entry at that position, and attaches two click handlers.
 * Tapping the call button reports the row position through the cellListener given to the
 * constructor. Tapping the address opens BusinessLocationActivity with the entry's coordinates.
 * The list passed in is kept by reference and read on every call, so later edits the caller makes
 * to it affect the counts and rows drawn afterwards.
 */
package com.talrivex.car.characteristicservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BusinessLocationActivity;
import com.talrivex.car.characteristicservice.bean.InsurerInfo;
import com.master.framework.util.StringUtil;
import com.master.framework.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class InsurerListAdapter extends BaseAdapter{
	//声明上下文
	private Context context;
	//声明数据源
	private ArrayList<InsurerInfo> listData = new ArrayList<InsurerInfo>();
	/**Layout解析工具类*/
	private LayoutInflater layoutInflater;
	//声明listener
	private cellListener listener;
	
	//声明类别imageLoader
	private ImageLoader mImageLoader;
	//声明显示参数
	private DisplayImageOptions mOptions;
	
	public InsurerListAdapter(Context context,ArrayList<InsurerInfo> listData,cellListener listener){
		this.context=context;
		this.listData=listData;
		this.listener=listener;
		
		// The loader is the library's shared instance. These options show icon_bg_s when a load
		// fails or the URL is empty, cache images in memory and on disc, and scale them exactly to
		// the view.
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
	public Object getItem(int position) {
		return listData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an entry's id changes if the list is reordered.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. The layout is then inflated once,
		// its children are looked up and cached in a ViewHolder, and the holder is stored as the
		// tag; recycled rows take the holder back from the tag and skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.insurer_list_item, null);
			
			holder.insurerImg = (ImageView) convertView.findViewById(R.id.insurer_img);
			holder.salesImg = (CircleImageView) convertView.findViewById(R.id.sales_img);
			holder.insurerAddress = (TextView) convertView.findViewById(R.id.insurer_address_text_view);
			holder.insurerName = (TextView) convertView.findViewById(R.id.insurer_name_text_view);
			holder.insurerPhone = (TextView) convertView.findViewById(R.id.insurer_phone_text_view);
			holder.insurerDistance = (TextView) convertView.findViewById(R.id.insurer_distance_text_view);
			holder.salesRepresentative = (TextView) convertView.findViewById(R.id.sales_representative_text_view);
			holder.salesPhone = (TextView) convertView.findViewById(R.id.sales_phone_text_view);
			holder.cell = (Button) convertView.findViewById(R.id.cell_img_button);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//显示对象
		mImageLoader.displayImage(listData.get(position).getInsurerImgUrl(), holder.insurerImg, mOptions);
		//显示图片
		holder.salesImg.setImageResource(R.drawable.insurer_men);
		// Every field is rewritten on each bind because a recycled row still shows the entry it
		// last held. The sales image is always reset to the fixed insurer_men drawable.
		holder.insurerAddress.setText(listData.get(position).getAddress());
		holder.insurerName.setText(listData.get(position).getInsurerName());
		holder.insurerPhone.setText(listData.get(position).getPhone());
		holder.insurerDistance.setText(listData.get(position).getDistance());
		holder.salesRepresentative.setText(listData.get(position).getSalesRepresentative());
		holder.salesPhone.setText(listData.get(position).getSalesPhone());
		//实现单击按钮实现回调
		holder.cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the final parameter captured here. A fresh listener replaces the old
				// one on each bind, so a recycled button reports its current row.
				listener.cell(position);
			}
		});
		holder.insurerAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BusinessLocationActivity.class);
				// Both extras are added only when the latitude string is non-blank.
				if(!StringUtil.isBlank(listData.get(position).getLatitude())){
					intent.putExtra("Latitude", listData.get(position).getLatitude());
				}
				if(!StringUtil.isBlank(listData.get(position).getLatitude())){
					intent.putExtra("Longitude", listData.get(position).getLongitude());
				}
				// A blank latitude shows a toast and skips the launch; otherwise the activity
				// starts from the adapter's context.
				if(StringUtil.isBlank(listData.get(position).getLatitude())){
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
		 * Receives the position of the row whose call button was tapped, which is an index into
		 * the list given to the constructor.
		 */
		public void cell(int position);
	}
	
	/**
	 * Caches one row's child views so rebinding avoids repeated lookups. Because it is static, it
	 * holds no reference to the adapter.
	 */
	private static class ViewHolder{
		private ImageView insurerImg;
	    private CircleImageView salesImg;
		private TextView insurerAddress;
		private TextView insurerName;
		private TextView insurerPhone;
		private TextView insurerDistance;
		private TextView salesRepresentative;
		private TextView salesPhone;
		private Button cell;
	}
}
