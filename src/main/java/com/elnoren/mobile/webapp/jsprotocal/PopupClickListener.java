/*
 * Treats a click on the popup's click area as an outside click and passes it to the
 * SpinnerPopupWindow listener; nothing happens while no listener is set.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    private final SpinnerPopupWindow owner;

    PopupClickListener(SpinnerPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onClickOutside();
        }
    }
}
