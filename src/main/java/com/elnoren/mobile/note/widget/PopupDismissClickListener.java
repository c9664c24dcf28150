/*
 * Dismisses the forward-target popup it was built with. ForwardTargetPopup attaches it to the
 * popup's llcontainer view.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {
    final ForwardTargetPopup outer;
    final PopupWindow popup;

    PopupDismissClickListener(final ForwardTargetPopup outer, final PopupWindow popup) {
        this.outer = outer;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
