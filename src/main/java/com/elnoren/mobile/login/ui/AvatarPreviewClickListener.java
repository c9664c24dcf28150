/*
 * Click handler that starts the fragment's takePhoto flow; the fragment is fixed when the handler
 * is built.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class AvatarPreviewClickListener implements View.OnClickListener {

    final AvatarPickerFragment fragment;

    AvatarPreviewClickListener(AvatarPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.takePhoto();
    }
}
