/*
 * Dialog button handler whose click only dismisses the dialog and leaves the editor activity's
 * state unchanged.
 */
package com.elnoren.mobile.group;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    ResourceListEditorActivity activity;

    DismissDialogListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
