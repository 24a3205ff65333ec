/*
 * Binds a list of CollectionInfo records to list rows, each showing a business's name, address,
 * distance, rating percentage, sold count, rank icons, an assurance label and a remote image. The
 * constructor keeps the caller's list reference and builds one image-display option set shared by
 * all rows. getView inflates a row only when no recycled view is offered, caches its child views
 * in a ViewHolder stored as the view's tag, and then rebinds every field from the item at that
 * position. The adapter only reads the list and never changes it.
 */
package com.talrivex.car.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.bean.CollectionInfo;
import com.master.framework.util.NumberUtil;
import com.master.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CollectionListAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Replaced by the list passed to the constructor, so the caller must pass a non-null list or
     * getCount fails.
     */
    private ArrayList<CollectionInfo> listData = new ArrayList<CollectionInfo>();
    
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    
    public CollectionListAdapter(Context context, ArrayList<CollectionInfo> listData)
    {
        this.listData = listData;
        mImageLoader = ImageLoader.getInstance();
        
        // Failed loads and empty URIs both show the same placeholder icon, and images are cached
        // in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_bg_s)
                .showImageForEmptyUri(R.drawable.icon_bg_s)
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }
    
    @Override
    public int getCount()
    {
        return listData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it is not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        CollectionInfo itemBean = listData.get(position);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            // The parent is passed so the row's layout parameters resolve against it, while
            // attachToRoot false leaves adding the row to the list itself.
            convertView = mInflater.inflate(
                    R.layout.collection_list_adapter_item, parent, false);
            viewHolder.businessAddr = (TextView)convertView.findViewById(R.id.coll_business_addr);
            viewHolder.businessName = (TextView)convertView.findViewById(R.id.coll_business_name);
            viewHolder.businessPraise = (TextView)convertView.findViewById(R.id.coll_business_praise);
            viewHolder.businessDistance = (TextView)convertView.findViewById(R.id.coll_business_distance);
            viewHolder.businessImg = (ImageView)convertView.findViewById(R.id.coll_business_img);
            viewHolder.businessLevelLayout = (LinearLayout)convertView.findViewById(R.id.coll_business_level_layout);
            viewHolder.businessIdenty = (TextView)convertView.findViewById(R.id.coll_business_identy);
            viewHolder.sellCount = (TextView)convertView.findViewById(R.id.coll_sell_count_text_view);
            // The holder is kept as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        // The rate string is read as a fraction and scaled to a percentage, so "0.5" becomes 50.0.
        // A null or non-numeric rate makes parseFloat throw.
        float num = Float.parseFloat(itemBean.getRate())*100;
        // When NumberUtil.floatToInt accepts the value, the int-cast form is shown, e.g. "50%好评率"
        // rather than "50.0%好评率". Otherwise the float's own text is used.
        if(NumberUtil.floatToInt(num)){
            viewHolder.businessPraise.setText((int)num+"%好评率");
        }else{
            viewHolder.businessPraise.setText(num+"%好评率");
        }
        viewHolder.businessAddr.setText(listData.get(position).getAddress());
        viewHolder.businessName.setText(listData.get(position).getBusinessName());
        viewHolder.businessDistance.setText(listData.get(position).getDistance());
        // A blank sell count is shown as "已售0" rather than leaving the label empty.
        if(!StringUtil.isBlank(itemBean.getSellCount())){
            viewHolder.sellCount.setText("已售" + itemBean.getSellCount());
        }else{
            viewHolder.sellCount.setText("已售" + 0);
        }
        // The rank value is split into three icon counts by NumberUtil.
        int crown = NumberUtil.getCrownNum(itemBean.getRank());
        int diamond = NumberUtil.getDiamondNum(itemBean.getRank());
        int star = NumberUtil.getStarNum(itemBean.getRank());
        // A recycled row still holds the icons of its earlier item, so without this clear the
        // icons would pile up on every bind.
        viewHolder.businessLevelLayout.removeAllViews();
        // crowns, then diamonds, then stars, one after another
        int index = 0;
        for (int i = 0; i < crown; i++)
        {
            // Fresh icon views are created on every bind, since the layout was emptied above.
            ImageView iView = new ImageView(mContext);
            iView.setImageResource(R.drawable.star_level_crown_a);
            viewHolder.businessLevelLayout.addView(iView,index++);
        }
        for (int i = 0; i < diamond; i++)
        {
            ImageView iView = new ImageView(mContext);
            iView.setImageResource(R.drawable.star_level_diamond_a);
            viewHolder.businessLevelLayout.addView(iView,index++);
        }
        for (int i = 0; i < star; i++)
        {
            ImageView iView = new ImageView(mContext);
            iView.setImageResource(R.drawable.star_level_blue_a);
            viewHolder.businessLevelLayout.addView(iView,index++);
        }
        
        // Only the exact value "Y" shows the label. Any other value, including null, hides it
        // without taking up space.
        if("Y".equals(itemBean.getAssure())){
            viewHolder.businessIdenty.setVisibility(View.VISIBLE);
        }else{
            viewHolder.businessIdenty.setVisibility(View.GONE);
        }
        mImageLoader.displayImage(itemBean.getImageUrl(), viewHolder.businessImg, mOptions);
        return convertView;
    }
    
    /**
     * Holds the child views found once per inflated row.
     */
    private static class ViewHolder
    {
        TextView businessName;
        TextView businessAddr;
        TextView businessPraise;
        TextView businessDistance;
        LinearLayout businessLevelLayout;
        ImageView businessImg;
        TextView businessIdenty;
        TextView sellCount;
    }
}
