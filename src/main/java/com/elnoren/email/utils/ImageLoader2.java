package com.elnoren.email.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a saved picture attachment as its icon.
 */
public class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void loadImage(Context context, ImageView view, String path) {
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /** Shows the first frame of a GIF. */
    public static void loadGif(Context context, ImageView view, String path) {
        loadImage(context, view, path);
    }
}
