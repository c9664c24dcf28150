/*
 * When the forward options popup is dismissed, restores the add button's open icon and shows the
 * panel view again. This reverses what UpdatePanelRunnable does while the panel is showing.
 */
package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class PanelOpenCallback implements ForwardOptionsPopup.PopupDismissListener {
    final ForwardEditActivity owner;

    PanelOpenCallback(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPopupDismissed() {
        owner.addButton.setImageResource(R.drawable.note_panel_open);
        owner.setPanelVisibility(View.VISIBLE);
    }
}
