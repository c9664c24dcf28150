/*
 * Click handler that first dismisses the picker popup and then calls viewAvatar, so the popup is
 * closed before viewAvatar runs.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class AvatarSaveClickListener implements View.OnClickListener {

    final AvatarPickerFragment fragment;

    AvatarSaveClickListener(AvatarPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissPopupWindow();
        fragment.viewAvatar();
    }
}
