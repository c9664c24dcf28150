package com.elnoren.mobile.group.widget;

import android.graphics.RectF;
import android.view.View;

/**
 * Listener types of the zoomable photo views (PhotoView, ZoomableImageView).
 */
public class PhotoViewAttacher {

    /** A tap on the photo; x and y are fractions (0..1) of the photo's shown width and height. */
    public interface PhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** A tap on the view outside the photo; x and y are in view pixels. */
    public interface PhotoOutsideTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }
}
