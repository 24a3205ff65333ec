/*
 * Stands in for the device's MediaStore as a ContentProvider registered under its authority.
 * install sets one up through Robolectric, so the resolver's image queries reach it. add writes a
 * real PNG under external storage in DCIM/<bucket> and lists a row with the bucket's id, its name
 * and the file's path. query answers only the external images URI, giving each listed row in the
 * order added and keeping only the requested columns. The rows live in the instance, so a test
 * adds pictures through the instance install answers.
 */
package com.talrivex.car.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The host's part for the photo screens: picture files on the device's storage, and the device's
 * MediaStore listing them (Robolectric's holds none).
 */
public class DevicePictures extends ContentProvider {
    /**
     * Each row maps a MediaStore column name to its value; a column the row lacks reads as null.
     */
    private final List<Map<String, Object>> pictures = new ArrayList<>();

    public static DevicePictures install() {
        return Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
    }

    /** Writes a PNG into the bucket's folder, lists it, and answers its path. */
    public String add(String bucket, String name, int width, int height) throws IOException {
        // mkdirs's result is not checked, since the folder may already exist from an earlier
        // picture of the bucket.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), png(width, height));
        Map<String, Object> row = new HashMap<>();
        // The bucket id is the bucket name's hashCode as a string, so pictures of the same bucket
        // share one id.
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(bucket.hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        pictures.add(row);
        return file.getAbsolutePath();
    }

    /** A PNG picture of that size. */
    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image of the given size is encoded as PNG in memory.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns are exactly the projection, in its order.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Any other URI gets an empty cursor with the same columns.
        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            for (Map<String, Object> row : pictures) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A requested column the row does not hold is given null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is typed image/png.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The listing is only read: inserts, deletes and updates throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
