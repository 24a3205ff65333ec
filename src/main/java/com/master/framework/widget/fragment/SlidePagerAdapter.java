/*
 * Feeds a ViewPager with one ImageView per SlideInfo, loading each image from its URL through
 * ImageLoader. Each page is created when the pager asks for it, tagged with its SlideInfo, and
 * removed again in destroyItem. Page clicks go to one listener held in a static field, so it is
 * shared by every adapter instance.
 */
package com.master.framework.widget.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.master.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class SlidePagerAdapter extends PagerAdapter {

    Context mContext;
    /**
     * Replaced in the constructor by the caller's list, which stays shared with the caller.
     */
    List<SlideInfo> slideList = new ArrayList<SlideInfo>();
    ImageLoader mImageLoader;
    DisplayImageOptions mOptions;
    boolean isFitXY = true;
    private static final int REDIRECT_WEB = 0;
    private static final int REDIRECT_LOCAL = 1;
    /**
     * Static, so setting a listener on any adapter replaces it for all of them, and it outlives
     * the adapter that set it.
     */
    private static OnSlidePageClickListener onSlidePageClickListener;

    public SlidePagerAdapter(Context context, List<SlideInfo> data, boolean isFitXY) {
        mContext = context;
        slideList = data;
        mImageLoader = ImageLoader.getInstance();
        // ImageLoader is initialized with a default configuration each time an adapter is
        // constructed.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_bg_h)
                .showImageForEmptyUri(R.drawable.icon_bg_h).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
        this.isFitXY = isFitXY;
    }

    public void setOnSlidePageClickListener(OnSlidePageClickListener onSlidePageClickListener){
        SlidePagerAdapter.onSlidePageClickListener = onSlidePageClickListener;
    }
    @Override
    public int getCount() {
        return slideList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the ImageView itself, as instantiateItem returns it.
        return arg0.equals(arg1);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new ImageView is built for every page; without isFitXY it keeps the ImageView's
        // default scale type.
        ImageView image = new ImageView(mContext);
        image.setBackgroundColor(Color.parseColor("#b3b3b3"));
         if(isFitXY){
             image.setScaleType(ImageView.ScaleType.FIT_XY);
         }
        final SlideInfo info = slideList.get(position);
        image.setTag(info);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSlidePageClickListener != null){
                    // The position captured when the page was created is reported, matching the
                    // index into slideList.
                    onSlidePageClickListener.onClick(v, position);
                }
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // Empty or failing URLs show icon_bg_h instead.
        mImageLoader.displayImage(info.getImageUrl(), image, mOptions);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added for this page.
        container.removeView((View) object);
    }

}
