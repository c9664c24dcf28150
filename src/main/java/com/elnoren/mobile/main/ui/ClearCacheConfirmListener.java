/*
 * Confirm-dialog button handler that clears the items selected in ClearCacheActivity, whichever
 * button index was reported.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    final ClearCacheActivity activity;

    ClearCacheConfirmListener(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearSelected();
    }

}
