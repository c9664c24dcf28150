/*
 * Click listener that closes the popup window it was built with, whatever view was clicked; the
 * owner it also stores is not read in onClick.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class DismissOnClickListener implements View.OnClickListener {

    final NoteBookListPopup owner;
    final PopupWindow popupWindow;

    DismissOnClickListener(NoteBookListPopup owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
