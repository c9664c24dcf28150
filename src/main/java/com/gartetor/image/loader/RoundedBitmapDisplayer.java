/*
 * Extends the library's rounded-corner displayer with a call that draws a bitmap straight into an
 * image view, wrapping the view for the library and reporting the bitmap as coming from the memory
 * cache.
 */
package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Draws the image with rounded corners of the given radius in px.
 */
public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

    public RoundedBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    public void display(Bitmap bitmap, ImageView imageView) {
        display(bitmap, new ImageViewAware(imageView), LoadedFrom.MEMORY_CACHE);
    }
}
