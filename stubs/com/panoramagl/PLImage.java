// Stand-in for a texture image of the PanoramaGL viewer (not published on Maven Central): a bitmap,
// given or decoded from a file by Android.
package com.panoramagl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PLImage {
    private final Bitmap bitmap;

    public PLImage(Bitmap bitmap, boolean copy) {
        this.bitmap = copy && bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
    }

    public PLImage(String path, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        this.bitmap = BitmapFactory.decodeFile(path, options);
    }
}
