/*
 * Click handler that closes the popup window it was built with and does nothing else.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class ClosePopupListener implements View.OnClickListener {
    final ReplyEditorFragment fragment;
    final PopupWindow popup;

    ClosePopupListener(ReplyEditorFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }

}
