/*
 * Click handler on the recent-image popup: it dismisses the popup first, then reports the bound
 * path to the popup's listener.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class RecentImageClickListener implements View.OnClickListener {
    final RecentImagePopup popup;
    final String path;

    RecentImageClickListener(RecentImagePopup popup, String path) {
        this.popup = popup;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        popup.listener.onImageSelected(path);
    }
}
