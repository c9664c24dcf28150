/*
 * Negative-button handler for the confirmRemove dialog; it only dismisses the dialog and leaves
 * the resource in place.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(ResourceManager m) {
        manager = m;
    }

    final ResourceManager manager;

    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
    }
}
