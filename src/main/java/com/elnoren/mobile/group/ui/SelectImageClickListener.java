/*
 * Popup button handler that closes the avatar options popup first and then starts the album pick
 * through the fragment's selectImage.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class SelectImageClickListener implements View.OnClickListener {

    final AvatarPickerFragment fragment;
    final PopupWindow window;

    SelectImageClickListener(AvatarPickerFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        fragment.selectImage();
    }
}
