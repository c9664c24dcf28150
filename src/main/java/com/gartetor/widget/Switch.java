/*
 * An on/off control that is a plain CheckBox; it adds only the three constructors, so its checked
 * state and listener come from CheckBox.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch.
 */
public class Switch extends CheckBox {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
