/*
 * Binds comments to list rows, reusing views through a holder. Each row shows the author's avatar,
 * name, text, date and service name. When a comment has pictures, the grid below it gets its own
 * CommentItemGridAdapter, and tapping a picture opens ImagePagerActivity with all of that
 * comment's picture URLs and the tapped index. Avatars load through the shared ImageLoader with a
 * default head icon.
 */
package com.talrivex.car.basicservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.CommentListBean;
import com.master.framework.widget.ImagePagerActivity;
import com.master.framework.widget.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 评论列表Adapter
 * */
public class CommentListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<CommentListBean> mList;
	private ImageLoader mImageLoader;
	private Context mContext;
    private DisplayImageOptions mOptions;
    
    
	public CommentListAdapter(Context context,ArrayList<CommentListBean> list){
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		
    	mImageLoader = ImageLoader.getInstance();
        // The default head icon shows while an avatar loads, when it fails and when the URI is
        // empty; avatars are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.friend_head_default)
                .showImageOnFail(R.drawable.friend_head_default)
                .showImageForEmptyUri(R.drawable.friend_head_default)
                .showStubImage(R.drawable.friend_head_default)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mList == null?0:mList.size();
	}

	@Override
	public CommentListBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	private static class ViewHolder {
        public ImageView userImg;
        public TextView userName;
        TextView commentContent;
        public TextView commentDate;
        MyGridView gridView;
        TextView serviceName;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentListBean bean = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent and then tagged with its holder, so later binds of this
			// row skip the view lookups.
			convertView = mInflater.inflate(R.layout.comment_list_item, null);
			holder.userImg = (ImageView) convertView.findViewById(R.id.user_img_view);
			holder.userName = (TextView)convertView.findViewById(R.id.user_name_text_view);
			holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content_text_view);
			holder.gridView = (MyGridView)convertView.findViewById(R.id.gridView);
			holder.commentDate = (TextView) convertView.findViewById(R.id.comment_date_text_view);
			holder.serviceName = (TextView) convertView.findViewById(R.id.service_name_text_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.displayImage(bean.getUserImgUrl(), holder.userImg, mOptions);
		holder.userName.setText(bean.getUserNickName());
		holder.commentContent.setText(bean.getCommentContent());
		holder.commentDate.setText(bean.getCommentDate());
		holder.serviceName.setText(bean.getServiceName());
		// A null or empty picture list hides the grid, so a recycled row does not show the
		// previous comment's pictures.
		if(bean.getCommentImgUrlList() != null && bean.getCommentImgUrlList().size() > 0){
			holder.gridView.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every bind from this comment's URL list.
			holder.gridView.setAdapter(new CommentItemGridAdapter(bean.getCommentImgUrlList(),mContext));
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The URL array is built at tap time from the bean captured for this row. Here
					// position is the tapped grid cell, which becomes the starting picture.
					int size = bean.getCommentImgUrlList().size();
					String[] urls = new String[size]; 
					for(int i = 0; i < size; i++){
						urls[i] = bean.getCommentImgUrlList().get(i).getCommentImgUrl();
					}
					imageBrower(position,urls);
				}
			});
		}else{
			holder.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * 浏览大图
	 * @param position
	 * @param urls
	 */
	private void imageBrower(int position, String[] urls){
	    // Started from the context given to the constructor, with the URLs under image_urls and
	    // the start index under image_index.
	    Intent intent = new Intent(mContext, ImagePagerActivity.class);
	    intent.putExtra("image_urls", urls);
	    intent.putExtra("image_index", position);
	    mContext.startActivity(intent);
	}
}
