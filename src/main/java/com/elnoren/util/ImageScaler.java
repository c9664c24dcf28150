package com.elnoren.util;

import android.graphics.Bitmap;

/**
 * Scales pictures to the screen.
 */
public class ImageScaler {

    /**
     * The bitmap scaled to the width, keeping its aspect ratio; null when it can't be made.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= 0) {
            return null;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
