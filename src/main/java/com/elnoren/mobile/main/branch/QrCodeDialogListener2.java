/*
 * Forwards a tap on the user info inside the invite-code dialog to the fragment's openProfile,
 * which redirects to login when there is no session.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.login.ui.InviteCodeDialog;

class QrCodeDialogListener2 implements InviteCodeDialog.OnUserInfoClickListener {
    final PersonCenterFragment2 fragment;

    QrCodeDialogListener2(PersonCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfoClick() {
        fragment.openProfile();
    }
}
