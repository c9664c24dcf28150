/*
 * Runnable that finishes an avatar update on the fragment. It hides the avatar progress, makes the
 * avatar clickable again, reloads the avatar, can show a toast, and, when hasAvatar is set, copies
 * the user's avatar URL into the profile.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

import com.gartetor.util.ToastUtils;

class AvatarUpdateTask implements Runnable {
    final LoginFragment2 fragment;
    final String message;
    final boolean hasAvatar;

    AvatarUpdateTask(LoginFragment2 fragment, String message, boolean hasAvatar) {
        this.fragment = fragment;
        this.message = message;
        this.hasAvatar = hasAvatar;
    }

    @Override
    public void run() {
        fragment.showAvatarProgress(View.GONE);
        fragment.avatarView.setClickable(true);
        fragment.loadAvatar();
        // A null message means no toast, and isAdded keeps the toast from showing once the
        // fragment has left its activity.
        if (message != null && fragment.isAdded()) {
            ToastUtils.showText(fragment.activity24, message);
        }
        if (hasAvatar) {
            String avatarUrl = fragment.userInfo.getAvatarUrl();
            fragment.userProfile.setPic(avatarUrl);
        }
    }
}
