/*
 * Button handler that closes the activity's resultDialog; resultDialog must already be assigned
 * when the button is pressed.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

/**
 * 点击时关闭结果对话框
 */
class DismissPopupListener implements DialogInterface.OnClickListener {
    final ForwardActivity activity;

    DismissPopupListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.resultDialog.dismiss();
    }
}
