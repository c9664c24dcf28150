/*
 * Slides a view inside a LinearLayout by animating its bottom margin. The margin moves from its
 * current value to 0 to slide in, or to minus the view's height to slide out, with a layout
 * request on each frame. The view is made visible at construction and set to GONE at the end only
 * when the target margin is not 0. An optional listener receives the margin after every frame, and
 * constructors default to 500 ms.
 */
package com.elnoren.mobile.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.gartetor.util.Logger2;

/**
 * Description:上下滑动动画.<br/>
 * 如果只是显示或者隐藏，请直接调用相应方法设置可见性即可，如果需要动画，采用该动画.
 */
public class SlideAnimation extends Animation {
    private static final String TAG = SlideAnimation.class.getSimpleName();

    public interface MarginListener {
        void onMarginChanged(int margin);
    }

    private View view;
    private LinearLayout.LayoutParams layoutParams;
    private int startMargin;
    private int endMargin;
    private MarginListener listener;

    public SlideAnimation(View view) {
        setup(view, 500, false);
    }

    public SlideAnimation(View view, boolean slideOut) {
        setup(view, 500, slideOut);
    }

    public SlideAnimation(View view, int durationMillis, boolean slideOut) {
        setup(view, durationMillis, slideOut);
    }

    private void setup(View view, int durationMillis, boolean slideOut) {
        setDuration(durationMillis);
        this.view = view;
        // The view's layout params must be LinearLayout.LayoutParams or this cast throws.
        this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        startMargin = this.layoutParams.bottomMargin;
        if (slideOut) {
            // getHeight is read now: a 200 px view gets an end margin of -200. Before the view has
            // been laid out, the height is 0, so the end margin is 0 and the view is not hidden.
            this.endMargin = 0 - view.getHeight();
        } else {
            this.endMargin = 0;
        }
        Logger2.log(TAG, "mStart:" + startMargin + ", mEnd:" + endMargin);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // Example: sliding from 0 to -200 at interpolatedTime 0.25 gives 0 + (int)(-200 *
            // 0.25) = -50.
            this.layoutParams.bottomMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
            this.view.requestLayout();
        } else {
            // The last frame sets the exact end value, so truncation by the int cast cannot leave
            // the margin short.
            this.layoutParams.bottomMargin = endMargin;
            this.view.requestLayout();
            if (endMargin != 0) {
                this.view.setVisibility(View.GONE);
            }
        }
        if (listener != null) {
            listener.onMarginChanged(this.layoutParams.bottomMargin);
        }
    }

    public MarginListener getListener() {
        return listener;
    }

    public void setListener(MarginListener listener) {
        this.listener = listener;
    }
}
