/*
 * Feeds the picture grid of a trend being composed from a shared list of ImageItem. The grid has
 * one cell per picture, followed by an add cell, up to nine cells in all.
 */
package com.talrivex.car.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrivex.car.R;
import com.master.framework.widget.AlbumPreview.util.ImageItem;

import java.util.ArrayList;

/**
 * The pictures of a trend being written, then, while there are fewer than nine, the "add" cell.
 */
public class PublishFriendTrendGridViewAdapter extends BaseAdapter {
    private static final int MAX_PICTURES = 9;
    private final Context context;
    private final ArrayList<ImageItem> items;

    public PublishFriendTrendGridViewAdapter(Context context, ArrayList<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Gives one more cell than there are pictures, capped at nine. Three pictures give 4 cells
        // and eight give 9; nine give min(10, 9) = 9, so the add cell drops out.
        return Math.min(items.size() + 1, MAX_PICTURES);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item behind it, so this returns null for that position.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_friend_trend_grid_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.album_image);
        // Only the cell right after the last picture is the add cell. A recycled view may have
        // been either kind, which is why both branches reset the text visibility and the image.
        boolean add = position == items.size();
        convertView.findViewById(R.id.publish_add_text).setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            image.setImageResource(R.drawable.friend_add_img);
        } else {
            // Shows the bitmap the ImageItem already holds; no loading happens here.
            image.setImageBitmap(items.get(position).getBitmap());
        }
        return convertView;
    }
}
