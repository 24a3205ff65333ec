/*
 * Builds the rows of a maintenance combo list from MaintainList items. getView inflates a row once
 * and caches its views in a ViewHolder stored as the row's tag. On each bind it clears the content
 * rows left over from the previous item and then fills the row again. Items whose isDefault is "0"
 * get orange text, orange borders and a left-shifted marker column, and all other items get gray
 * text and plain borders. Each item's vmt is cut into two text fields, and its serviceContent is
 * split on "#" into one inflated content row per piece.
 */
package com.talrivex.car.basicservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.MaintainList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaintainComboAdapter extends BaseAdapter {

	private ArrayList<MaintainList> listData = new ArrayList<MaintainList>();
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;


	private DisplayImageOptions mOptions;
	public MaintainComboAdapter(Context context, ArrayList<MaintainList> list) {
		// The caller's list is kept by reference, so later changes to it appear once the list
		// redraws; a null list makes getCount throw.
		this.listData = list;

		this.mImageLoader = ImageLoader.getInstance();
		
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.icon_bg_s) // 设置图片下载失败或者Uri为空或者非法的时候显示的图片
		.showImageForEmptyUri(R.drawable.icon_bg_s)
		.cacheInMemory() // 设置下载的图片是否缓存在内存中
		.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
		.build();
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {

		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false keeps the root's XML layout params without attaching the
			// row; the ListView attaches it itself.
			convertView = mInflater.inflate(R.layout.maintain_combo_adapter_item, parent, false);
			holder.MaintainComboName = (TextView) convertView.findViewById(R.id.maintain_combo_name);
			holder.MaintainComboNum = (TextView) convertView.findViewById(R.id.maintain_combo_num);
			holder.MaintainComboKm = (TextView) convertView.findViewById(R.id.maintain_combo_km);
			holder.ll_circle = (LinearLayout) convertView.findViewById(R.id.ll_circle);
			holder.ll_circle_and_line = (LinearLayout) convertView.findViewById(R.id.ll_circle_and_line);
			holder.ll_combo = (LinearLayout) convertView.findViewById(R.id.ll_combo);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A reused row drops the content rows of its last item; the name stays as child 0.
		holder.ll_combo.removeViews(1, holder.ll_combo.getChildCount() - 1);
		// isDefault must be non-null, and only the exact string "0" selects the highlighted style.
		if (listData.get(position).getIsDefault().equals("0")) {
			holder.MaintainComboName.setText(listData.get(position).getServiceName());
			holder.MaintainComboName.setTextColor(mContext.getResources().getColor(R.color.orange));
			// vmt needs at least seven characters or substring throws: characters 0 to 4 go to the
			// number view and 5 to 6 to the km view, so "12345ab" shows "12345" and "ab".
			holder.MaintainComboNum.setText(listData.get(position).getVmt().substring(0, 5).toString());
			holder.MaintainComboNum.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.MaintainComboKm.setText(listData.get(position).getVmt().substring(5, 7).toString());
			holder.MaintainComboKm.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.ll_circle.setBackgroundResource(R.drawable.layout_stroke_circle_solid_item_bg);
			holder.ll_combo.setBackgroundResource(R.drawable.layout_stroke_gray_orange);
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margin is in pixels, not dp, so the shift looks smaller on dense screens.
			para.leftMargin = 8;
			holder.ll_circle_and_line.setLayoutParams(para);

			// split takes a regex and drops trailing empty pieces: "a#b#" gives two rows, "a##b"
			// gives three with an empty middle one, and an empty serviceContent still gives one
			// empty row.
			String ct[] = listData.get(position).getServiceContent().split("#");
			List al = Arrays.asList(ct);
			for (int i = 0; i < al.size(); i++) {
				View view[] = new View[al.size()];
				// With a null root the layout's root params are dropped, and addView gives the row
				// default LinearLayout params.
				view[i] = mInflater.inflate(R.layout.maintain_combo_layout_inflate, null);
				TextView content_text = (TextView) view[i].findViewById(R.id.maintain_combo_change_jiyou);
				ImageView iv_point = (ImageView) view[i].findViewById(R.id.iv_point);
				content_text.setTextColor(mContext.getResources().getColor(R.color.orange));
				iv_point.setImageResource(R.drawable.layout_stroke_circle_solid_red_point);
				content_text.setText(al.get(i).toString());
				holder.ll_combo.addView(view[i]);
			}

		} else {
			// The same vmt length and "#" split rules apply here as in the highlighted branch. The
			// colours and margin are those of the item layout, which a reused highlighted row lost.
			holder.MaintainComboName.setText(listData.get(position).getServiceName());
			holder.MaintainComboName.setTextColor(mContext.getResources().getColor(R.color.dark_gray_text_color));
			holder.MaintainComboNum.setText(listData.get(position).getVmt().substring(0, 5).toString());
			holder.MaintainComboNum.setTextColor(mContext.getResources().getColor(R.color.dark_gray_text_color));
			holder.MaintainComboKm.setText(listData.get(position).getVmt().substring(5, 7).toString());
			holder.MaintainComboKm.setTextColor(mContext.getResources().getColor(R.color.dark_gray_text_color));
			holder.ll_circle_and_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			holder.ll_circle.setBackgroundResource(R.drawable.layout_stroke_circle_solid_item_bg_white);
			holder.ll_combo.setBackgroundResource(R.drawable.layout_stroke_gray);
			String ct[] = listData.get(position).getServiceContent().split("#");
			  List al = Arrays.asList(ct);
			 for(int i = 0; i < al.size(); i++) {
				  // These rows keep the layout's own text colour and point image, because each one
				  // is newly inflated and never recoloured.
				  View view = mInflater.inflate(R.layout.maintain_combo_layout_inflate, null);
				  TextView content_text = (TextView) view.findViewById(R.id.maintain_combo_change_jiyou);
				  content_text.setText(al.get(i).toString());
				  holder.ll_combo.addView(view);
			  }			

		}

		return convertView;
	}

	/**
	 * Holds a row's child views so that a recycled row skips findViewById; one instance lives in
	 * each row's tag.
	 */
	private static class ViewHolder {
		private TextView MaintainComboName, MaintainComboNum, MaintainComboKm;
		private LinearLayout MaintainComboLinear,ll_circle, ll_circle_and_line, ll_combo;
		
	}

}
