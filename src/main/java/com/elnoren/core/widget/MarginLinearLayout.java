/*
 * Does the same job for LinearLayout: a child given generic MarginLayoutParams gets
 * LinearLayout.LayoutParams that keep its size and margins. Weight and gravity take their
 * defaults.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MarginLinearLayout extends LinearLayout {

    public MarginLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MarginLinearLayout(Context context) {
        super(context);
    }
    
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Without this branch, the superclass conversion would drop the margins for this params
        // type.
        if (p instanceof MarginLayoutParams) {
            return new LinearLayout.LayoutParams((MarginLayoutParams)p);
        }
        return super.generateLayoutParams(p);
    }
}
