/*
 * Click handler that closes the avatar picker's popup window by calling dismissPopupWindow on the
 * fragment it was built with.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class AvatarCancelClickListener implements View.OnClickListener {

    final AvatarPickerFragment fragment;

    AvatarCancelClickListener(AvatarPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissPopupWindow();
    }
}
