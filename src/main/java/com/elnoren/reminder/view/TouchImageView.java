/*
 * An ImageView subclass with the code constructor and the layout constructor that takes
 * attributes. It adds no behaviour of its own.
 */
package com.elnoren.reminder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A page's image in the image galleries.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
