/*
 * Dialog button handler that dismisses ClearCacheActivity's confirmDialog field rather than the
 * dialog passed in, leaving the selection untouched.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class ClearCacheDialogDismissListener implements DialogInterface.OnClickListener {

    final ClearCacheActivity activity;

    ClearCacheDialogDismissListener(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmDialog.dismiss();
    }

}
