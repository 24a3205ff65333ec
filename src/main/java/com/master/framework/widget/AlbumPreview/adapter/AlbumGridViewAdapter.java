/*
 * Binds each ImageItem of a list to a grid cell and loads its picture asynchronously through this
 * adapter's own BitmapCache. Each cell's toggle shows whether the item is in
 * BitmapHandle.tempSelectBitmap, and a tap on the toggle edits that shared list and then calls
 * listener.update. A tap on the picture starts PreviewActivity with the bucket index and the
 * position. The list is held by reference, so the host must call notifyDataSetChanged after
 * changing it.
 */
package com.master.framework.widget.AlbumPreview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.master.framework.R;
import com.master.framework.config.Constants;
import com.master.framework.widget.AlbumPreview.activity.PreviewActivity;
import com.master.framework.widget.AlbumPreview.util.BitmapCache;
import com.master.framework.widget.AlbumPreview.util.BitmapHandle;
import com.master.framework.widget.AlbumPreview.util.ImageItem;

import java.util.ArrayList;

/**
 * The album grid. The corner toggle adds a picture to or removes it from the shared selection
 * (at most Constants.previewPhotoCount); the picture itself opens PreviewActivity to browse.
 */
public class AlbumGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ImageItem> dataList;
    /**
     * The bucket shown, an index into AlbumActivity.contentList; -1 for all buckets.
     */
    private int albumPostion;
    private UpdateBtnTextListener listener;
    /**
     * One cache per adapter; results come back on the main thread through callback.
     */
    private BitmapCache cache = new BitmapCache();

    /**
     * Called after every toggle tap, even when the selection was refused.
     */
    public interface UpdateBtnTextListener {
        void update();
    }

    /**
     * Shared by every cell: getView tags each ImageView with imagePath, which is the value
     * BitmapCache passes back as params[0].
     */
    private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            // A recycled cell may show another picture by now.
            if (bitmap != null && params[0].equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * context must be an Activity, because the picture click casts it to read its launch intent.
     */
    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, int albumPostion,
                                UpdateBtnTextListener listener) {
        this.mContext = context;
        this.dataList = dataList;
        this.albumPostion = albumPostion;
        this.listener = listener;
    }

    /**
     * Affects only later clicks, since each click listener reads the field when it fires.
     */
    public void setAlbumPostion(int albumPostion) {
        this.albumPostion = albumPostion;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
        }
        final ImageItem item = dataList.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        final ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
        // Clearing first stops a recycled cell from showing its old picture while the new one
        // decodes; the tag goes on before displayBmp because a cache hit calls back synchronously.
        imageView.setImageBitmap(null);
        imageView.setTag(item.imagePath);
        cache.displayBmp(imageView, item.thumbnailPath, item.imagePath, callback);
        // contains relies on ImageItem.equals, which compares imagePath, so a copy passed back
        // from another screen still matches.
        toggleButton.setChecked(BitmapHandle.tempSelectBitmap.contains(item));
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton has already flipped its state before onClick, so isChecked is the
                // new state. Example: with previewPhotoCount 9 and 9 chosen, a tap checks the box,
                // the second branch unchecks it and shows the toast, and the list stays at 9.
                if (!toggleButton.isChecked()) {
                    BitmapHandle.tempSelectBitmap.remove(item);
                } else if (BitmapHandle.tempSelectBitmap.size() >= Constants.previewPhotoCount) {
                    toggleButton.setChecked(false);
                    Toast.makeText(mContext, "您最多只能选择" + Constants.previewPhotoCount + "张照片", Toast.LENGTH_SHORT).show();
                } else if (!BitmapHandle.tempSelectBitmap.contains(item)) {
                    BitmapHandle.tempSelectBitmap.add(item);
                }
                // Runs on every branch, including the refused one.
                listener.update();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PreviewActivity.class);
                intent.putExtra("albumPosition", albumPostion);
                // Indexes dataList, the pictures of the bucket sent as albumPosition.
                intent.putExtra("position", position);
                intent.putExtra("isDelete", false);
                // The caller AlbumActivity was opened from, closed when the preview sends the selection.
                intent.putExtra("packageName", ((Activity) mContext).getIntent().getStringExtra("packageName"));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
