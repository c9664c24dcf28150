/*
 * Popup button handler that closes the avatar options popup first and then starts camera capture
 * through the fragment's takePhoto.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class TakePhotoClickListener implements View.OnClickListener {

    final AvatarPickerFragment fragment;
    final PopupWindow window;

    TakePhotoClickListener(AvatarPickerFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        fragment.takePhoto();
    }
}
