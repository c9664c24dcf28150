/*
 * A TextView whose size can be forced for one measure pass. After setMaxNameWidth is given a
 * positive width, the next onMeasure reports that width and nameHeight directly and then clears
 * the width. Later passes fall back to TextView's normal measuring unless the width is set again.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NameTextView extends TextView {
    private int maxNameWidth;
    private int nameHeight;

    public NameTextView(Context context) {
        super(context);
    }

    public NameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxNameWidth(int maxNameWidth) {
        this.maxNameWidth = maxNameWidth;
    }

    public void setNameHeight(int nameHeight) {
        this.nameHeight = nameHeight;
    }

    /**
     * A zero or negative width skips the override. nameHeight is not cleared, so it is reused on
     * every forced pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxNameWidth > 0) {
            setMeasuredDimension(maxNameWidth, nameHeight);
            maxNameWidth = 0;
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
