/*
 * Sends a negative-button click to the callback's cancelDialog and ignores the button code;
 * cancellation goes to the same handler.
 */
package com.elnoren.core.util;

import android.content.DialogInterface;

final class CallbackNegativeListener implements DialogInterface.OnClickListener {
    final DialogUtil.DialogCallback callback;

    CallbackNegativeListener(DialogUtil.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.cancelDialog(dialog);
    }
}
