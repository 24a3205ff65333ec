package com.master.framework.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.master.framework.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Intents of the system's picture crop, and keeping a picture on the SD card.
 */
public class CameralUtil {
    /**
     * Mode of startPhotoZoom: pick a picture from the album, crop it and write it to the uri.
     */
    private static final String CHOOSE_PHOTO = "CHOOSE_PHOTO";

    /**
     * Crops the picture at uri to aspectX:aspectY, outputX x outputY pixels; the result's extra
     * "data" holds the cropped Bitmap.
     */
    public static Intent startPhotoZoom(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        putCropExtras(intent, aspectX, aspectY, outputX, outputY);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * "CHOOSE_PHOTO": picks a picture from the album and writes the crop to uri. Any other mode
     * ("TAKE_PHOTO") crops the picture at uri as the five-argument form does.
     */
    public static Intent startPhotoZoom(Uri uri, int aspectX, int aspectY, int outputX, int outputY, String mode) {
        if (!CHOOSE_PHOTO.equals(mode)) {
            return startPhotoZoom(uri, aspectX, aspectY, outputX, outputY);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        putCropExtras(intent, aspectX, aspectY, outputX, outputY);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        return intent;
    }

    private static void putCropExtras(Intent intent, int aspectX, int aspectY, int outputX, int outputY) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
    }

    /**
     * Writes the bitmap as a PNG under the starcar folder; answers its path, or null when it
     * could not be written.
     */
    public static String SavePicInLocal(Bitmap bitmap) {
        File dir = new File(Constants.file_str + Constants.cacheImgPath);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written;
            try {
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return written ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
