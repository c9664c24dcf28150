/*
 * Shows a short toast, keeping at most one on screen through the static ToastHelper.toast slot
 * shared by every instance.
 */
package com.elnoren.mobile.login.auth.qq;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Activity activity;
    final String message;

    ToastRunnable(Activity activity,String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Cancel any toast still showing before showing the new one
        if (ToastHelper.toast != null) {
            ToastHelper.toast.cancel();
            ToastHelper.toast = null;
        }
        // Toast.makeText needs a Looper thread, so run must execute on one, such as the main
        // thread.
        ToastHelper.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        ToastHelper.toast.show();
    }
}
