/*
 * Shows a comment's pictures in a grid. Each cell is the inflated comment_item_grid_item view,
 * used directly as an ImageView, and the shared ImageLoader fills it from the bean's URL. The list
 * is kept by reference, so a caller that changes it afterwards has to notify the adapter itself.
 */
package com.talrivex.car.basicservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.CommentImgBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论图片Adapter: one thumbnail per CommentImgBean of a comment.
 */
public class CommentItemGridAdapter extends BaseAdapter {
	private List<CommentImgBean> imgList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public CommentItemGridAdapter(List<CommentImgBean> imgList, Context context) {
		this.imgList = imgList;
		mInflater = LayoutInflater.from(context);
		// ImageLoader.getInstance() returns the library's single shared loader, which must be
		// initialised with a configuration before displayImage is first called.
		mImageLoader = ImageLoader.getInstance();
		// One placeholder drawable stands for loading, for failure and for an empty URI. Images
		// are cached in memory and on disc, so a cell that scrolls back reuses the picture already
		// fetched.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.icon_bg_s)
				.showImageForEmptyUri(R.drawable.icon_bg_s)
				.showStubImage(R.drawable.icon_bg_s)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return imgList == null ? 0 : imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comment_item_grid_item, parent, false);
		}
		// Runs for fresh and recycled cells alike. A recycled view first shows the stub drawable,
		// so it does not keep the previous row's picture while the new one loads.
		mImageLoader.displayImage(imgList.get(position).getCommentImgUrl(), (ImageView) convertView, mOptions);
		return convertView;
	}
}
