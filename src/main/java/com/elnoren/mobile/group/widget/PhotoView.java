/*
 * Shows a photo fitted to the view and zooms the whole view through setScaleX and setScaleY. A
 * pinch multiplies the scale, a double tap toggles between 1x and 2x, and setZoom clamps every
 * value to 1..3. Every touch goes to both detectors; a confirmed single tap becomes a
 * photo-relative tap or a plain view tap, depending on whether it falls inside the shown photo's
 * bounds.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for previewing photos: pinch or double tap zooms it (1x to 3x), a single tap is
 * reported as a tap on the photo or, outside the shown photo, as a tap on the view.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private PhotoViewAttacher.PhotoTapListener photoTapListener;
    private PhotoViewAttacher.PhotoOutsideTapListener viewTapListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(scale > 1f ? 1f : 2f);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.PhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.PhotoOutsideTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event, ACTION_DOWN included, keeps the rest of each gesture coming to
        // this view.
        return true;
    }

    private void setZoom(float value) {
        // Example: at scale 2.5, a pinch factor of 1.5 gives 3.75, clamped to 3; from scale 2, a
        // factor of 0.2 gives 0.4, clamped to 1.
        scale = Math.max(1f, Math.min(MAX_SCALE, value));
        setScaleX(scale);
        setScaleY(scale);
    }

    private void onSingleTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            if (photoTapListener != null) {
                // Example: with the photo shown at left 0, top 100, width 1080 and height 720, a
                // tap at (540, 460) reports (0.5, 0.5).
                photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            }
        } else if (viewTapListener != null) {
            viewTapListener.onPhotoTap(this, x, y);
        }
    }

    /** The shown photo's bounds in view coordinates, or null without a photo. */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        // The image matrix places the drawable inside the content area, so offsetting by the
        // padding turns its bounds into view coordinates.
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
