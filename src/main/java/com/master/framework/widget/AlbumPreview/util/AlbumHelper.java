/*
 * Keeps a lazily created, process-wide instance that scans MediaStore and caches the bucket list.
 * init must be called before getImagesBucketList, because it supplies the ContentResolver that the
 * scan uses. Buckets keep the order in which their first picture appears in a query sorted by
 * modification date, newest first, so the folder holding the newest picture leads. Items carry
 * only imagePath; thumbnailPath stays null.
 */
package com.master.framework.widget.AlbumPreview.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's pictures from MediaStore, grouped by bucket (folder), newest first.
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private ContentResolver contentResolver;
    private List<ImageBucket> bucketList;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * Starts an album session: the next getImagesBucketList scans again, as the device may have
     * gained pictures since the last one.
     */
    public void init(Context context) {
        contentResolver = context.getContentResolver();
        bucketList = null;
    }

    /**
     * The buckets of this session; refresh scans MediaStore again.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // Returns the same list instance until a refresh or init, so every caller shares it.
        if (refresh || bucketList == null) {
            bucketList = buildImagesBucketList();
        }
        return bucketList;
    }

    private List<ImageBucket> buildImagesBucketList() {
        // Keyed by bucket id, so rows of one folder merge even when they are not adjacent, and the
        // map keeps the order in which buckets were first seen.
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list, which is then kept until the next refresh or init.
        if (cursor == null) {
            return new ArrayList<ImageBucket>();
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes follow columns: 0 is the bucket id, 1 the display name, 2 the file path.
                String bucketId = cursor.getString(0);
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    // The name is taken from the first row seen for the bucket.
                    bucket.bucketName = cursor.getString(1);
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imagePath = cursor.getString(2);
                bucket.imageList.add(item);
                // Example: three rows with one bucket id give one bucket with count 3 and three
                // items, newest first.
                bucket.count++;
            }
        } finally {
            // Closed in finally so the cursor is released even if a getter throws.
            cursor.close();
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }
}
