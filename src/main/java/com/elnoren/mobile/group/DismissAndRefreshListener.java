/*
 * Dialog button handler that closes the dialog first and then tells the resource editor activity
 * to delete its current selection.
 */
package com.elnoren.mobile.group;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    ResourceListEditorActivity activity;

    DismissAndRefreshListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.deleteSelected();

    }
}
