/*
 * Click handler that closes its popup window; the clicked view plays no part.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupListener implements View.OnClickListener {
    final ReplyEditorFragment fragment;
    final PopupWindow popup;

    DismissPopupListener(ReplyEditorFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }

}
