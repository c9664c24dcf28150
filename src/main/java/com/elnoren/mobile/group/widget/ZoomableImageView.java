/*
 * Describes what a zoomable image view must offer: three scale levels plus the current scale and
 * displayed rectangle, switching zoom on or off, and zooming around a focal point. It also takes
 * callbacks, typed by PhotoViewAttacher, for matrix changes and for taps on or outside the photo.
 */
package com.elnoren.mobile.group.widget;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface ZoomableImageView {
    boolean isZoomEnabled();

    RectF getDisplayRect();

    float getMinScale();

    float getMidScale();

    float getMaxScale();

    float getScale();

    ImageView.ScaleType getScaleType();

    void setAllowParentInterceptOnEdge(boolean allowParentIntercept);

    void setMinScale(float minScale);

    void setMidScale(float midScale);

    void setMaxScale(float maxScale);

    void setOnLongClickListener(View.OnLongClickListener l);

    void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener);

    void setOnPhotoTapListener(PhotoViewAttacher.PhotoTapListener listener);

    void setOnViewTapListener(PhotoViewAttacher.PhotoOutsideTapListener listener);

    public void setScaleType(ImageView.ScaleType scaleType);

    public void setZoomable(boolean zoomable);

    public void zoomTo(float scale, float focalX, float focalY);

}
