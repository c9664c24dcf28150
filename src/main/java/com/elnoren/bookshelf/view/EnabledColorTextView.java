package com.elnoren.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// 开启时一种颜色，禁用时另一种颜色
public class EnabledColorTextView extends TextView {

    /**
     * Both colors are opaque white in ARGB, so with these values the text color is the same in
     * either state.
     */
    private int normalColor = 0xffffffff;

    private int disabledColor = 0xffffffff;

    public EnabledColorTextView(Context context) {
        this(context, null);
    }

    public EnabledColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnabledColorTextView(Context context,
                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            applyDisabledColorState();
        } else {
            applyNormalColorState();
        }
    }

    private void applyDisabledColorState() {
        setTextColor(disabledColor);
    }

    private void applyNormalColorState() {
        setTextColor(normalColor);
    }
}
