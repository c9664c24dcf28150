/*
 * Click handler for the dialog's user-info view. It forwards to the dialog's
 * OnUserInfoClickListener when one is set and otherwise does nothing.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class InviteCodeInfoClickListener implements View.OnClickListener {
    final InviteCodeDialog dialog;

    InviteCodeInfoClickListener(InviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        if (this.dialog.listener != null)
            this.dialog.listener.onUserInfoClick();
    }
}
