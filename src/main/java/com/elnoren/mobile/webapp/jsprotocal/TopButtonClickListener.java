/*
 * Toggles the title popup. A click while it is showing dismisses it and sets the title arrow to 0.
 * Otherwise the arrow is set to 1 and showSpinner builds and shows a new popup.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;

class TopButtonClickListener implements View.OnClickListener {

    final CustomTopButtonClient owner;

    TopButtonClickListener(CustomTopButtonClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.popup != null && owner.popup.isShowing()) {
            owner.popup.dismiss();
            owner.fragment.setTitleArrow(0);
        } else {
            owner.fragment.setTitleArrow(1);
            owner.showSpinner();
        }
    }
}
