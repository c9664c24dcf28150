/*
 * Click handler that starts the fragment's album-picking flow through pickFromAlbum.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class AvatarPickClickListener implements View.OnClickListener {

    final AvatarPickerFragment fragment;

    AvatarPickClickListener(AvatarPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pickFromAlbum();
    }
}
