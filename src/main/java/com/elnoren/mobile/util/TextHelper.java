package com.elnoren.mobile.util;

import android.widget.TextView;

public class TextHelper {
    /** Null text shows as empty. */
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }
}
