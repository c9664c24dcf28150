/*
 * Negative-button handler for the removal dialog that ResourceActionHandler.onStick builds: it
 * dismisses the dialog, then closes any swiped-open rows in the fragment's list.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

/**
 * 删除对话框的取消
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final ResourceActionHandler handler;
    CancelDialogListener2(ResourceActionHandler actionHandler) {
        handler = actionHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        handler.fragment.listView.closeOpenedItems();
    }
}
