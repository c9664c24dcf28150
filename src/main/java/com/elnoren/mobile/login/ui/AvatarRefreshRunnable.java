/*
 * Runnable that restores the user-info screen after an avatar change. It can copy the new avatar
 * URL into the profile, then hides the loading indicator, makes the avatar clickable again,
 * reloads it and may show a message.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

import com.gartetor.util.ToastUtils;

class AvatarRefreshRunnable implements Runnable {

    final UserInfoFragment fragment;
    final boolean updateAvatar;
    final String message;

    AvatarRefreshRunnable(UserInfoFragment fragment, boolean updateAvatar, String message) {
        this.fragment = fragment;
        this.updateAvatar = updateAvatar;
        this.message = message;
    }

    @Override
    public void run() {
        // The profile picture is copied from userInfo only when updateAvatar is true, so a failed
        // change keeps the old one.
        if (updateAvatar) {
            fragment.userProfile.setPic(fragment.userInfo.getAvatarUrl());
        }
        fragment.setLoadingVisible(View.GONE);
        fragment.avatarView.setClickable(true);
        fragment.loadAvatar();
        // The toast needs a non-null message and is shown only while the fragment is still added.
        if (message != null && fragment.isAdded()) {
            ToastUtils.showText(fragment.activity, message);
        }
    }
}
