/*
 * Shows a short toast on the given activity; showToast just calls show, so the two names behave
 * the same.
 */
package com.elnoren.mobile.downloadcenter.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short toasts of the download screens.
 */
public class ToastHelper {

    public static void show(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String message) {
        show(activity, message);
    }
}
