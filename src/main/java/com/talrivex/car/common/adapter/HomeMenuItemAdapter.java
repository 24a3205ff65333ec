/*
 * Backs a list or grid of home menu entries. Each row shows one of three images: a bundled
 * drawable, a remote picture fetched through the shared Universal Image Loader instance, or a
 * fallback icon. It also shows the entry's name, which can be hidden. The constructor builds one
 * display options object that every remote load reuses. getView inflates a row only when no
 * recycled view is passed in, and keeps the child views in a ViewHolder stored as the view's tag.
 */
package com.talrivex.car.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.master.framework.util.TextUtil;
import com.master.framework.widget.fragment.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 主界面功能适配器
 */
public class HomeMenuItemAdapter extends BaseAdapter {
	Context context;
	List<MenuItem> list;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public HomeMenuItemAdapter(Context context, List<MenuItem> list) {
		this.context = context;
		this.list = list;
		mImageLoader = ImageLoader.getInstance();
		// While loading, on failure and for an empty URI, the row shows icon_function; fetched
		// images are cached in memory and on disc.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_function) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.icon_function) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.icon_function)// 设置图片Uri为空的时候显示的图片
				.showImageOnLoading(R.drawable.icon_function)
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY) // 设置图片缩放方式
				.build(); // 构建完成
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MenuItem menuItem = list.get(position);
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.home_menu_item, null);
			holder = new ViewHolder();
			holder.iv_menuType = (ImageView) view
					.findViewById(R.id.iv_menuType);
			holder.tv_menuType = (TextView) view.findViewById(R.id.tv_menuType);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A recycled row may still await the image of its earlier item; each branch replaces it.
		if (menuItem.getMenuImageResId() != 0) { // 本地资源
			mImageLoader.cancelDisplayTask(holder.iv_menuType);
			holder.iv_menuType.setImageResource(menuItem.getMenuImageResId());
		} else if (!TextUtil.isEmpty(menuItem.getPic())) {
			// A nonzero resource id takes precedence over pic, so a remote fetch starts only when
			// there is no local id and pic is non-empty.
			mImageLoader.displayImage(menuItem.getPic(), holder.iv_menuType,
					mOptions);
		} else { // 无图片地址
			mImageLoader.cancelDisplayTask(holder.iv_menuType);
			holder.iv_menuType.setImageResource(R.drawable.icon_function);
		}
		holder.tv_menuType.setText(menuItem.getName());
		// GONE removes the label's space from the layout, unlike INVISIBLE.
		if (menuItem.isShowMenuName()) {
			holder.tv_menuType.setVisibility(View.VISIBLE);
		} else {
			holder.tv_menuType.setVisibility(View.GONE);
		}
		// Padding is cleared on every bind, whether the row is new or recycled.
		holder.iv_menuType.setPadding(0, 0, 0, 0);
		return view;
	}

	static class ViewHolder {
		ImageView iv_menuType;
		TextView tv_menuType;
	}
}
