/*
 * Keeps the add button in step with the panel state. When the panel helper is not showing and the
 * container is not visible, the button shows the open icon. Otherwise it shows the close icon and
 * the panel view is hidden.
 */
package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class UpdatePanelRunnable implements Runnable {
    final ForwardEditActivity owner;

    UpdatePanelRunnable(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.panelHelper.isShowing() && owner.panelContainer.getVisibility() != View.VISIBLE) {
            owner.addButton.setImageResource(R.drawable.note_panel_open);
        } else {
            owner.addButton.setImageResource(R.drawable.note_panel_close);
            owner.setPanelVisibility(View.GONE);
        }
    }
}
