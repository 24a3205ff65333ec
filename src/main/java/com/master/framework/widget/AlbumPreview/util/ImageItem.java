package com.master.framework.widget.AlbumPreview.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

/**
 * One picture of the device, passed between screens as an extra. Two items are the same picture
 * when their paths are equal, so a selection handed back and forth still matches its copies.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String thumbnailPath;
    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Decodes the picture from its path, reduced as BitmapHandle does; null if it can't be read.
     */
    public Bitmap getBitmap() {
        try {
            return BitmapHandle.revitionImageSize(imagePath);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).imagePath;
        return imagePath == null ? other == null : imagePath.equals(other);
    }

    @Override
    public int hashCode() {
        return imagePath == null ? 0 : imagePath.hashCode();
    }
}
