/*
 * Opens the login info screen on tap. The fragment's activity and its userInfo id and puid are
 * read at click time, not when the listener is built.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoLauncher;

class ProfileClickListener implements View.OnClickListener {

    final AddedGroupListFragment fragment;

    ProfileClickListener(AddedGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LoginInfoLauncher.launchWithPuid(fragment.getActivity(),fragment.userInfo.getId(),
                fragment.userInfo.getPuid());
    }
}
