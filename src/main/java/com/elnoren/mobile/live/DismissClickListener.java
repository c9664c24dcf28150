/*
 * Dialog button handler that closes the dialog, whichever button was pressed, by dismissing the
 * interface it is given.
 */
package com.elnoren.mobile.live;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final LiveController controller;

    DismissClickListener(LiveController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
