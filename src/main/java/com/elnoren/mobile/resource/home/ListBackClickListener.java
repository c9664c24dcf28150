/*
 * Back-style tap handler for the invite popup: a tap in selection mode only leaves it and redraws
 * the list; outside selection mode the tap dismisses the popup window.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

class ListBackClickListener implements View.OnClickListener {
    final InviteUnitPopup popup;

    ListBackClickListener(InviteUnitPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.adapter.isSelectionMode()) {
            popup.adapter.setSelectionMode(false);
            popup.adapter.notifyDataSetChanged();
        } else {
            popup.popupWindow.dismiss();
        }
    }
}
