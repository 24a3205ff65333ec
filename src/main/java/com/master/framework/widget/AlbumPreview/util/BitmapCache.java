package com.master.framework.widget.AlbumPreview.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes pictures off the main thread and hands them to an ImageCallback on it. Each instance
 * keeps its own cache, so a holder may recycle what it was given.
 */
public class BitmapCache {
    /**
     * Longest side of a grid thumbnail, and of a picture shown at its normal size.
     */
    private static final int THUMB_SIZE = 256;
    private static final int NORMAL_SIZE = 1000;
    private static final ExecutorService decoder = Executors.newSingleThreadExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private boolean isShowNormalSize;

    public interface ImageCallback {
        /**
         * params[0] is the source path that was asked for.
         */
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    public void setIsShowNormalSize(boolean isShowNormalSize) {
        this.isShowNormalSize = isShowNormalSize;
    }

    /**
     * Shows the thumbnail when there is one and the normal size is not asked for, else the source
     * decoded at a reduced size.
     */
    public void displayBmp(final ImageView imageView, String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        final String path = !isShowNormalSize && !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        SoftReference<Bitmap> reference = imageCache.get(path);
        Bitmap cached = reference == null ? null : reference.get();
        if (cached != null && !cached.isRecycled()) {
            callback.imageLoad(imageView, cached, sourcePath);
            return;
        }
        final int size = isShowNormalSize ? NORMAL_SIZE : THUMB_SIZE;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded;
                try {
                    decoded = BitmapHandle.revitionImageSize(path, size);
                } catch (IOException e) {
                    decoded = null;
                }
                final Bitmap bitmap = decoded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            imageCache.put(path, new SoftReference<Bitmap>(bitmap));
                        }
                        callback.imageLoad(imageView, bitmap, sourcePath);
                    }
                });
            }
        });
    }
}
