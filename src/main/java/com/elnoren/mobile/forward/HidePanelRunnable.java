/*
 * Fully closes the editor's attachment panel. It dismisses the panel helper, hides the container,
 * resets the add button to its open icon, shows the panel view and hides the note panel.
 */
package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class HidePanelRunnable implements Runnable {
    final ForwardEditActivity owner;

    HidePanelRunnable(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.panelHelper.dismiss();
        owner.panelContainer.setVisibility(View.GONE);
        owner.addButton.setImageResource(R.drawable.note_panel_open);
        owner.setPanelVisibility(View.VISIBLE);
        owner.setNotePanelVisibility(View.GONE);
    }
}
