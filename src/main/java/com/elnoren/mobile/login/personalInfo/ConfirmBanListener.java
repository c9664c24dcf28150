package com.elnoren.mobile.login.personalInfo;

import android.content.DialogInterface;

/**
 * The confirm button of the ban dialog: bans the user (status 1).
 */
class ConfirmBanListener implements DialogInterface.OnClickListener {

    final PersonInfoFragment fragment;

    ConfirmBanListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.updateBan(1);
    }
}
