/*
 * Click handler for the share button that asks the dialog to forward the current user's info.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class InviteCodeShareClickListener implements View.OnClickListener {
    final InviteCodeDialog dialog;

    InviteCodeShareClickListener(InviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        this.dialog.shareUserInfo();
    }
}
