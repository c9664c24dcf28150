/*
 * Subclasses ScrollView with only pass-through constructors, so it scrolls and handles touch as
 * ScrollView does.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the mail editor.
 */
public class NonLockingScrollView extends ScrollView {

    public NonLockingScrollView(Context context) {
        super(context);
    }

    public NonLockingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
