/*
 * Lists a user's cars with one radio button per row for choosing the default car, keeping a single
 * selection across rows by hand. checkedIndex holds the selected position, with -1 meaning none.
 * getView moves it to any bound row whose carDefault is "Y" and checks a row's button when its
 * position matches. On a new check, it unchecks the previously checked visible button through the
 * ListView given to the constructor, stores the new position and reports the car id to
 * onDefaultListener. getCheckedIndex and setCheckedIndex let the owner read or override the
 * selection.
 */
package com.talrivex.car.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.bean.MyFavoriteCarBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyFavoriteCarListAdapter extends BaseAdapter
{
    private Context         context;
    private LayoutInflater  layoutInflater;
    private ArrayList<MyFavoriteCarBean>  listData = new ArrayList<MyFavoriteCarBean>();
    /**
     * Used only to find the on-screen row of the previously checked item, so that its button can
     * be unchecked.
     */
    private ListView        listView;
    private onDefaultListener listener;
    /**
     * Position of the checked row, or -1 when no row has been chosen.
     */
    private int             checkedIndex = -1;
    
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public MyFavoriteCarListAdapter(Context context, 
            ArrayList<MyFavoriteCarBean> listData,
            onDefaultListener listener,
            ListView listView)
    {
        this.context        = context;
        this.listData       = listData;
        
        this.mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_bg_s)
                .showImageForEmptyUri(R.drawable.icon_bg_s)
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        
        this.layoutInflater = LayoutInflater.from(context);
        this.listener       = listener;
        this.listView       = listView;
    }

    public int getCheckedIndex()
    {
        return checkedIndex;
    }

    /**
     * Rows are not redrawn here, so the new value shows on the next getView of each row.
     */
    public void setCheckedIndex(int checkedIndex)
    {
        this.checkedIndex = checkedIndex;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.my_favorite_car_listview_content_with_menu, parent, false);
            viewHolder.brandIcon          = (ImageView)   convertView.findViewById(R.id.brand_icon_img);
            viewHolder.brandSeriseName    = (TextView)   convertView.findViewById(R.id.brand_series_name_text_view);
            viewHolder.modelName          = (TextView)   convertView.findViewById(R.id.model_name_text_view);
            viewHolder.defaultBtn         = (RadioButton) convertView.findViewById(R.id.set_default_button);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The image loads asynchronously, with the same placeholder for empty URIs and failures.
        mImageLoader.displayImage(listData.get(position).getBrandIcon(), viewHolder.brandIcon, mOptions);
        viewHolder.brandSeriseName.setText(listData.get(position).getBrandName());
        viewHolder.modelName.setText(listData.get(position).getModelName());
        // Each bind of a row whose carDefault is "Y" moves checkedIndex to that position,
        // overriding a value from setCheckedIndex or an earlier click. This happens before
        // setChecked below, so that row shows as checked.
        if ("Y".equals(listData.get(position).getCarDefault()))
        {
            checkedIndex = position;
        }

        viewHolder.defaultBtn.setFocusable(false);// 现在listview中都没有焦点
        // The button's id is made equal to its position, so findViewById(checkedIndex) can locate
        // the old row's button, and getId gives the new index. For example, row 5's button gets id
        // 5.
        viewHolder.defaultBtn.setId(position);
        // Recycled rows reuse the button, so the checked state must be set on every bind, with
        // the listener of the row's earlier position taken off first.
        viewHolder.defaultBtn.setOnCheckedChangeListener(null);
        viewHolder.defaultBtn.setChecked(position == checkedIndex);
        viewHolder.defaultBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only checking reacts. The unchecks caused here or by setChecked(false) pass
                // through doing nothing.
                if (isChecked)
                {
                    if (checkedIndex != -1)
                    {
                        // Maps an adapter position to a child index among visible rows. For
                        // example, checkedIndex 7 with first visible position 4 gives child 3. A
                        // negative result means the old row has scrolled off above, and getChildAt
                        // gives null when it lies past the visible rows.
                        int childId = checkedIndex - listView.getFirstVisiblePosition();
                        if (childId >= 0)
                        {
                            View vItem = listView.getChildAt(checkedIndex
                                    - listView.getFirstVisiblePosition());
                            if(vItem != null)
                            {
                                RadioButton rb = (RadioButton) vItem
                                        .findViewById(checkedIndex);
                                if(rb != null)
                                {
                                    // The old row's own listener fires with isChecked false and
                                    // does nothing.
                                    rb.setChecked(false);
                                }
                            }
                        }
                    }
                    checkedIndex = buttonView.getId();
                    
                    // listener must be non-null. It receives the car id and the position that was
                    // just chosen.
                    listener.setDefaultCar(listData.get(position)
                            .getUserCarId(), position);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder
    {
        private ImageView brandIcon;
        private TextView brandSeriseName;
        private TextView modelName;

        private RadioButton defaultBtn;
    }

    /**
     * Callback through which the owner is told which car was chosen as default.
     */
    public interface onDefaultListener
    {
        void setDefaultCar(String carId, int position);
    }
}
