/*
 * Popup menu item that closes the popup and then opens the album in the reply editor.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupActionAListener implements View.OnClickListener {
    final ReplyEditorFragment fragment;
    final PopupWindow popup;

    PopupActionAListener(ReplyEditorFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before the album opens, so it is gone whichever screen comes
        // next.
        popup.dismiss();
        fragment.openAlbum();
    }

}
