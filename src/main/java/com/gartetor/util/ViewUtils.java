package com.gartetor.util;

import android.content.Context;
import android.view.View;

/**
 * CommonUtils2 under the name its caller uses.
 */
public class ViewUtils extends CommonUtils2 {

    public static void showSoftInput(Context context, View view) {
        showSoftKeyboard(context, view);
    }
}
