/*
 * Shows each bucket as a row with its name, its count followed by "张", and a cover taken from its
 * first picture. Every call reads the static AlbumActivity.contentList rather than a copy, so the
 * host must call notifyDataSetChanged when that list changes. Covers are decoded through this
 * adapter's own BitmapCache and handed to callback.
 */
package com.master.framework.widget.AlbumPreview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.framework.R;
import com.master.framework.widget.AlbumPreview.activity.AlbumActivity;
import com.master.framework.widget.AlbumPreview.util.BitmapCache;
import com.master.framework.widget.AlbumPreview.util.ImageBucket;
import com.master.framework.widget.AlbumPreview.util.ImageItem;

/**
 * The buckets of AlbumActivity.contentList, in its order: a position is an index into it.
 */
public class FolderAdapter extends BaseAdapter {
    private Context mContext;
    private BitmapCache cache = new BitmapCache();

    /**
     * Drops a bitmap whose path no longer matches the view's tag, as happens when the row has been
     * recycled for another bucket before decoding finished.
     */
    private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (bitmap != null && params[0].equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public FolderAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return AlbumActivity.contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return AlbumActivity.contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder, parent, false);
        }
        ImageBucket bucket = AlbumActivity.contentList.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.file_image);
        ((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.filenum)).setText(bucket.count + "张");
        // Reset before the empty check so that a bucket with no pictures does not keep the cover
        // of a recycled row.
        cover.setImageBitmap(null);
        if (!bucket.imageList.isEmpty()) {
            ImageItem first = bucket.imageList.get(0);
            // The tag must be set before displayBmp, since a cached bitmap is delivered at once.
            cover.setTag(first.imagePath);
            cache.displayBmp(cover, first.thumbnailPath, first.imagePath, callback);
        }
        return convertView;
    }
}
