/*
 * Click handler for the scan hint that opens the scan instructions screen through the dialog.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class InviteCodeScanClickListener implements View.OnClickListener {
    final InviteCodeDialog dialog;

    InviteCodeScanClickListener(InviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        this.dialog.openScanInstructions();
    }
}
