/*
 * Click handler that dismisses its popup window first and then passes the owner's target to the
 * owner's listener as onMissionSelected. The owner's listener is dereferenced without a check, so
 * it must be set before a click.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupItemClickListener implements View.OnClickListener {
    final ActionPopup owner;
    final PopupWindow popupWindow;

    PopupItemClickListener(ActionPopup owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        owner.listener.onMissionSelected(owner.target);
    }
}
