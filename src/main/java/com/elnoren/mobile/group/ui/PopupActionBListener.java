/*
 * Popup menu item that closes the popup and then starts taking a photo in the reply editor.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupActionBListener implements View.OnClickListener {
    final ReplyEditorFragment fragment;
    final PopupWindow popup;

    PopupActionBListener(ReplyEditorFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed first, so it is gone before the camera flow starts.
        popup.dismiss();
        fragment.takePhoto();
    }

}
