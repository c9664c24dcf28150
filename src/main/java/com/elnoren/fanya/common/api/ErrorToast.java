/*
 * Runnable that shows the app's generic data-error string as a short toast; it needs a Looper
 * thread, normally the UI thread.
 */
package com.elnoren.fanya.common.api;

import android.content.Context;
import android.widget.Toast;

import com.elnoren.mobile.wenhuatongchuan.R;

final class ErrorToast implements Runnable {

    final Context context;

    ErrorToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.error_data, Toast.LENGTH_SHORT).show();
    }
}
