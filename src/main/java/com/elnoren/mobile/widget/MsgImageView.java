/*
 * Stacks an ImageView and a centred ProgressBar in a FrameLayout. The image keeps its wrapped
 * size, and the spinner, hidden at first, is drawn over it when setProgressBarVisibility shows it.
 * setMaxSize bounds the image through the ImageView's own max width and height.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * A picture in a message, with a progress spinner over it while it loads or uploads.
 */
public class MsgImageView extends FrameLayout {
    private ImageView imageView;
    private ProgressBar progressBar;
    private int maxWidth;
    private int maxHeight;

    public MsgImageView(Context context) {
        super(context);
        init(context);
    }

    public MsgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With adjustViewBounds on, the ImageView sizes itself to the drawable's aspect ratio.
        // This is what makes the max width and height from setMaxSize shrink the picture while
        // keeping its proportions.
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        // The spinner is added after the image, so it is drawn above it.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** The picture is shown at most this large, keeping its proportions. */
    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        // For example, a 400x200 picture with limits 200 and 200 is shown at 200x100.
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxHeight);
    }

    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
