/*
 * Thread that saves the given user through the fragment's account manager, away from the calling
 * thread. The caller must start it.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.user.UserInfo;

class UserSaveThread extends Thread {
    final LoginFragment2 fragment;
    final UserInfo user;

    UserSaveThread(LoginFragment2 fragment, UserInfo user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void run() {
        fragment.accountManager.updateUser(user);
    }
}
