/*
 * List adapter for promotions, where each row shows the title, the publish date as month and day,
 * and an image. It inflates and caches row views through a ViewHolder and recycles them. The
 * caller's list is stored by reference, so the rows reflect that list's current contents whenever
 * the adapter is redrawn.
 */
package com.talrivex.car.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.promotion.bean.PromotionInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠活动列表
 */
public class PromotionListFragmentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor's argument; a null argument would make
     * getCount throw.
     */
    private List<PromotionInfo> promotionList = new ArrayList<>();
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public PromotionListFragmentAdapter(Context mContext, List<PromotionInfo> promotionList) {
        this.mContext = mContext;
        this.promotionList = promotionList;
        mImageLoader = ImageLoader.getInstance();
        // icon_bg_s is shown when an image fails to load or its URL is empty.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_bg_s)
                .showImageForEmptyUri(R.drawable.icon_bg_s)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return promotionList.size();
    }

    @Override
    public Object getItem(int i) {
        return promotionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A new row is inflated and its holder attached as the tag only when no recycled view is
        // supplied; otherwise the holder is read back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.promotion_list_fragment_adapter_item, viewGroup, false);
            holder.promotionListName = (TextView) view.findViewById(R.id.promotion_list_name);
            holder.promotionListTime = (TextView) view.findViewById(R.id.promotion_list_time);
            holder.promotionListImg = (ImageView) view.findViewById(R.id.promotion_list_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        /**
         * 截取发布时间
         */
        holder.promotionListName.setText(promotionList.get(i).getTitle());
        // Expects a publish time laid out as yyyy-MM-dd...; offsets 5-7 and 8-10 give month and
        // day, rendered as "MM月dd日".
        String month = promotionList.get(i).getPublishTime().substring(5, 7);
        String day = promotionList.get(i).getPublishTime().substring(8, 10);
        holder.promotionListTime.setText(month + "月" + day + "日 ");
        mImageLoader.displayImage(promotionList.get(i).getImageUrl(),
                holder.promotionListImg, mOptions);
        return view;
    }

    private static class ViewHolder {
        TextView promotionListName;
        TextView promotionListTime;
        ImageView promotionListImg;
    }
}
