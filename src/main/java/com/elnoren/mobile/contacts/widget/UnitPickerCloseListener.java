/*
 * Closes the unit picker when its click-catching area is tapped, with no listener callback, so
 * closing this way leaves the selection unchanged.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.PopupWindow;

class UnitPickerCloseListener implements View.OnClickListener {
    final UnitPickerPopup owner;
    final PopupWindow window;

    @Override
    public void onClick(View v) {
        this.window.dismiss();
    }

    UnitPickerCloseListener(UnitPickerPopup unitPickerPopup, PopupWindow popupWindow) {
        this.owner = unitPickerPopup;
        this.window = popupWindow;
    }
}
