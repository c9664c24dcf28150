/*
 * Runs one screen's grid layout with the columnWidth field set to MeasureSpec.UNSPECIFIED by the
 * attribute-taking constructors; the context-only constructor keeps whatever default
 * GridLayoutView gives.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DefaultView extends GridLayoutView {

    public DefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The two-argument constructor reaches this assignment by delegating here, so inflated
        // instances also get this column width.
        columnWidth = MeasureSpec.UNSPECIFIED;
    }

    public DefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultView(Context context) {
        super(context);
    }
}
