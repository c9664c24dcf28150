/*
 * Click handler tied to an ActionPopup that dismisses the PopupWindow it was constructed with
 * whenever the bound view is clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupClickListener implements View.OnClickListener {
    final ActionPopup owner;
    final PopupWindow popup;

    DismissPopupClickListener(ActionPopup owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
