package com.talrivex.car.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrivex.car.R;
import com.talrivex.car.friends.bean.FriendsTrendBean;
import com.master.framework.util.PhoneUtil;
import com.master.framework.util.StringUtil;
import com.master.framework.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendsTrendItemGridAdapter extends BaseAdapter {
    private List<FriendsTrendBean.TrendInfo.ContentImgUrl> contentImgUrlList;
    private LayoutInflater mLayoutInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private Context context;
    /**
     * Pixel size of the single image as parsed by the constructor. 0 means unknown, and if either
     * value is 0 a lone image falls back to a square cell.
     */
    private int height = 0,width = 0;
    public FriendsTrendItemGridAdapter(List<FriendsTrendBean.TrendInfo.ContentImgUrl> contentImgUrlList,Context context,String width,String height) {
        super();
        this.contentImgUrlList = contentImgUrlList;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder()
                                          .showImageOnFail(R.drawable.friend_img_bg)
                                          .showImageForEmptyUri(R.drawable.friend_img_bg)
                                          .showStubImage(R.drawable.friend_img_bg)
                                          .cacheInMemory()
                                          .cacheOnDisc()
                                          .build();
        // A blank string leaves the field at 0. A non-blank string that is not an integer makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        if(!StringUtil.isBlank(width)){
            this.width = Integer.parseInt(width);
        }
        if(!StringUtil.isBlank(height)){
            this.height = Integer.parseInt(height);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells. getItem and getView read the
        // list directly.
        return contentImgUrlList == null ? 0 : contentImgUrlList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return contentImgUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendsTrendBean.TrendInfo.ContentImgUrl bean = contentImgUrlList.get(position);
        MyGridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.gridview_item, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        // The branch is chosen by the list size, not the position. With one image the cell keeps
        // the image's aspect ratio, and with more every cell is the same square.
        if(contentImgUrlList.size() == 1){
            int size = ViewUtil.dip2px(context, 190);
            if(height != 0 && width != 0){
                int imgHeight,imgWidth;
                // The longer side is pinned to size and the other side is scaled by integer
                // division. Example: width 800, height 600 and size 380px give imgWidth 380 and
                // imgHeight 600*380/800 = 285. A square image takes the else branch.
                if(height > width){
                    imgHeight = size;
                    imgWidth = width*imgHeight/height;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth,imgHeight);
                    viewHolder.imageView.setLayoutParams(lp);
                } else {
                    imgWidth = size;
                    imgHeight = height*imgWidth/width;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth,imgHeight);
                    viewHolder.imageView.setLayoutParams(lp);
                }
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,size);
                viewHolder.imageView.setLayoutParams(lp);
            }
            // FIT_XY stretches the image to fill the box, which already has the image's ratio when
            // both dimensions were given.
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // The screen width is converted to dp, 88dp is subtracted and the rest is split three
            // ways. On a 360dp screen each square cell is (360-88)/3 = 90dp, converted back to
            // pixels. CENTER_CROP then fills the square without distortion.
            int screenWidth = ViewUtil.px2dip(context, (PhoneUtil.getPhoneScreenWidth()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewUtil.dip2px(context, (screenWidth-88)/3),
                    ViewUtil.dip2px(context, (screenWidth-88)/3));
            viewHolder.imageView.setLayoutParams(lp);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if(bean.getImgUrl().startsWith("file://")){
            mImageLoader.displayImage(bean.getImgUrl(), viewHolder.imageView, mOptions);
        } else {
            // For other URLs, "_min" goes just before the last dot, so .../photo.jpg becomes
            // .../photo_min.jpg. The URL must contain a dot, because a lastIndexOf of -1 makes
            // insert throw.
            StringBuffer stringBuffer = new StringBuffer(bean.getImgUrl()); 
            stringBuffer.insert(bean.getImgUrl().lastIndexOf("."), "_min");
            mImageLoader.displayImage(stringBuffer.toString(),viewHolder.imageView, mOptions);
        }
        return convertView;
    }
    
    /**
     * Holds the ImageView looked up once when a cell is inflated. It is stored as the view's tag
     * so recycled cells skip findViewById.
     */
    private class MyGridViewHolder {
        ImageView imageView;
    }
}
