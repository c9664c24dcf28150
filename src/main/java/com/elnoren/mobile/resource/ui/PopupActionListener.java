/*
 * Click handler in a popup that dismisses the PopupWindow first, then reports the popup's target
 * to its listener's onClassDiscussSelected.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupActionListener implements View.OnClickListener {
    final ActionPopup parent;
    final PopupWindow popup;
    PopupActionListener(ActionPopup actionPopup, PopupWindow popupWindow) {
        parent = actionPopup;
        popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        parent.listener.onClassDiscussSelected(parent.target);
    }
}
