/*
 * Sends taps on the login prompt's button to MessageCenterFragment.startLogin, which opens the
 * login screen.
 */
package com.elnoren.mobile.messagecenter;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
    final MessageCenterFragment fragment;

    LoginButtonListener(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startLogin();
    }
}
