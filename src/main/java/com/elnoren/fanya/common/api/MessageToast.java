/*
 * Runnable that shows a given text as a short toast; like any Toast it must run on a Looper
 * thread.
 */
package com.elnoren.fanya.common.api;

import android.content.Context;
import android.widget.Toast;

final class MessageToast implements Runnable {

    final Context context;
    final String message;

    MessageToast(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
