package com.elnoren.mobile.clouddisk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the cloud disk's help and tip lines.
 */
public class CloudTextView extends TextView {

    public CloudTextView(Context context) {
        super(context);
    }

    public CloudTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
