/*
 * Makes a tap on the user info in the invite-code dialog open the profile screen through
 * PersonCenterFragment.openProfile, which starts login first when the user is logged out.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.login.ui.InviteCodeDialog;

class QrCodeDialogListener
        implements InviteCodeDialog.OnUserInfoClickListener {

    final PersonCenterFragment fragment;

    QrCodeDialogListener(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfoClick() {
        this.fragment.openProfile();
    }
}
