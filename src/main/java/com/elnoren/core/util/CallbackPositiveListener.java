/*
 * Sends a positive-button click to the callback's onConfirm and ignores the button code; closing
 * the dialog is left to the callback.
 */
package com.elnoren.core.util;

import android.content.DialogInterface;

final class CallbackPositiveListener implements DialogInterface.OnClickListener {
    final DialogUtil.DialogCallback callback;

    CallbackPositiveListener(DialogUtil.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onConfirm(dialog);
    }
}
