package com.gartetor.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Keeps a loaded web image in the app's image cache file, so that later loads read the file.
 */
public class ImageLoadListener extends com.gartetor.image.loader.ImageLoadListener {

    private final String path;

    /** path: the cache file (CachePaths.getImagePath), or a file:// URI that is already local. */
    public ImageLoadListener(String path) {
        this.path = path;
    }

    @Override
    public void onComplete(String uri, View view, Bitmap bitmap) {
        if (bitmap != null && !StringUtils3.isEmpty(path) && !path.startsWith("file://")
                && uri != null && !uri.startsWith("file://")) {
            CommonUtils2.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, 100);
        }
    }
}
