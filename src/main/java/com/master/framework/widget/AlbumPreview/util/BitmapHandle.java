package com.master.framework.widget.AlbumPreview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The pictures chosen in the album screens, and decoding a picture file at a reduced size.
 */
public class BitmapHandle {
    /**
     * The current selection, shared by AlbumActivity, PreviewActivity and their callers.
     */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    /**
     * Longest side, in pixels, that revitionImageSize(String) decodes to.
     */
    private static final int DEFAULT_SIZE = 1000;

    public static Bitmap revitionImageSize(String path) throws IOException {
        return revitionImageSize(path, DEFAULT_SIZE);
    }

    /**
     * Decodes the file halving it until neither side is above size pixels.
     */
    public static Bitmap revitionImageSize(String path, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > size || options.outHeight / sampleSize > size) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
