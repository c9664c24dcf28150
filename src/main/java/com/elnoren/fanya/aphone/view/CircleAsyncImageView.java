/*
 * Clips an AsyncImageView to a circle on each draw. The load and setImageUrl methods both pass the
 * address and the default image to loadImage.
 */
package com.elnoren.fanya.aphone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An AsyncImageView drawn inside a circle (avatars).
 */
public class CircleAsyncImageView extends AsyncImageView {

    private final Path clip = new Path();

    public CircleAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void setImageUrl(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The circle is centred in the view, and its radius is half the shorter side; a 100 × 60
        // view gets radius 30 at (50, 30).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring the canvas removes the clip, so later drawing is not limited to the circle.
        canvas.restore();
    }
}
