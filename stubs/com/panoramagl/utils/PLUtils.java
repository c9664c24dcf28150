// Stand-in for the helpers of the PanoramaGL viewer (not published on Maven Central): Android
// decodes the image at a file:// URL or path.
package com.panoramagl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class PLUtils {

    private PLUtils() {
    }

    public static Bitmap getBitmap(Context context, String url) {
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        return BitmapFactory.decodeFile(path);
    }
}
