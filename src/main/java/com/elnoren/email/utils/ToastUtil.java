/*
 * Shows short toasts from a string or a string resource; showToast, showText and showHint only
 * forward to the two show overloads, so every toast here uses LENGTH_SHORT.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        // makeText and show run on the calling thread, which needs a Looper, as the UI thread has.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showHint(Context context, int resId) {
        show(context, resId);
    }
}
