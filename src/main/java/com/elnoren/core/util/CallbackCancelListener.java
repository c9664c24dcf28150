/*
 * Forwards a dialog's cancel event, such as a back press, to the DialogCallback given at
 * construction, reaching its cancelDialog.
 */
package com.elnoren.core.util;

import android.content.DialogInterface;

final class CallbackCancelListener implements DialogInterface.OnCancelListener {
    final DialogUtil.DialogCallback callback;

    CallbackCancelListener(DialogUtil.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.cancelDialog(dialog);
    }

}
