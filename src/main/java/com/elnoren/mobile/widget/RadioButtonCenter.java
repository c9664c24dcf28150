/*
 * Hides the normal radio button image and draws a caller-given drawable centred in the view
 * instead. The drawable follows the button's states, such as checked or pressed, through
 * drawableStateChanged. onDraw places it at its intrinsic size, or at the view's size when it has
 * none, after the text is drawn.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio button whose state drawable is drawn in its middle instead of at its start.
 */
public class RadioButtonCenter extends RadioButton {
    private Drawable centerDrawable;

    public RadioButtonCenter(Context context) {
        super(context);
    }

    public RadioButtonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterDrawable(Drawable drawable) {
        centerDrawable = drawable;
        // The standard button image is replaced by a transparent one, so only the centred drawable
        // shows.
        setButtonDrawable(android.R.color.transparent);
        if (drawable != null) {
            // The callback lets the drawable ask this view to redraw when it changes or animates.
            drawable.setCallback(this);
        }
        // Applies the current state, such as checked, to the new drawable at once.
        refreshDrawableState();
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (centerDrawable != null && centerDrawable.isStateful()) {
            centerDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerDrawable != null) {
            int w = centerDrawable.getIntrinsicWidth() > 0 ? centerDrawable.getIntrinsicWidth() : getWidth();
            int h = centerDrawable.getIntrinsicHeight() > 0 ? centerDrawable.getIntrinsicHeight() : getHeight();
            // For example, a 48 px wide drawable in a 120 px wide view starts at left 36. An odd
            // difference rounds down through integer division.
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            centerDrawable.setBounds(left, top, left + w, top + h);
            centerDrawable.draw(canvas);
        }
    }
}
