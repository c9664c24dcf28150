/*
 * Click handler that closes the given popup window. The unit popup attaches it to its full-screen
 * container, so a tap on the container dismisses it.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;
import android.widget.PopupWindow;

class DismissOnClickListener implements View.OnClickListener {

    final UnitSortPopup owner;
    final PopupWindow popupWindow;

    DismissOnClickListener(UnitSortPopup owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }

}
