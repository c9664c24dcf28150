/*
 * Click handler that opens login info for the profile the list fragment shows. fuid takes priority
 * over puid, the puid-only launcher runs only when fuid is empty, and nothing happens when both
 * are empty.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.gartetor.util.StringUtils3;

class LoginClickListener implements View.OnClickListener {
    final DynamicListFragment owner;

    LoginClickListener(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils3.isEmpty(this.owner.fuid)) {
            LoginInfoLauncher.launch(this.owner.activity, this.owner.fuid);
        } else if (!StringUtils3.isEmpty(this.owner.puid)) {
            LoginInfoLauncher.launchPuidOnly(this.owner.activity, this.owner.puid);
        }

    }
}
