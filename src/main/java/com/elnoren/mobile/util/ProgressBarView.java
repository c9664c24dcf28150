/*
 * setProgress() clamps the target and animates to it over 300 ms from the value drawn now. It
 * first cancels any running animation, so only one moves the bar. The update and end listeners are
 * handed this view. onDraw() fills the part of the width given by animatedValue, then tells the
 * listener, so the listener hears of every redraw.
 */
package com.elnoren.mobile.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar filled to a percentage; a new percentage is reached by an animation and its listener
 * is told each step.
 */
public class ProgressBarView extends View {

    public interface ProgressListener {
        void onProgressChanged(ProgressBarView progressBarView);
    }

    /** The percentage drawn, 0 to 100. */
    int animatedValue;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProgressListener progressListener;
    private ValueAnimator animator;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x4b, 0x9b, 0xf0));
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public int getProgress() {
        return animatedValue;
    }

    public void setProgress(int percent) {
        if (animator != null) {
            animator.cancel();
        }
        // setProgress(150) animates to 100 and setProgress(-5) animates to 0; starting from
        // animatedValue lets a new call continue from where the bar stands.
        animator = ValueAnimator.ofFloat(animatedValue, Math.max(0, Math.min(100, percent)));
        animator.setDuration(300L);
        animator.addUpdateListener(new ViewUpdateListener(this));
        animator.addListener(new ViewAnimationEndListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of 400 at 25 fills 0 to 100 px: 400 * 25 / 100f = 100.0, and dividing by 100f
        // keeps fractional pixels.
        canvas.drawRect(0, 0, getWidth() * animatedValue / 100f, getHeight(), paint);
        if (progressListener != null) {
            progressListener.onProgressChanged(this);
        }
    }
}
