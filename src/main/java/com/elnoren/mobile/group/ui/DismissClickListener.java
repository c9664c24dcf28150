/*
 * Positive-button handler for the empty-scan alert; clicking it only closes the dialog.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

// 点击确定
class DismissClickListener implements DialogInterface.OnClickListener {

    final QrResultRunnable dialogRunnable;

    DismissClickListener(QrResultRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
