/*
 * Builds a new FlowerDialog for one member's items on every petal click, passing add-score
 * visibility and a listener that forwards score changes to the manager.
 */
package com.elnoren.mobile.fanya.flower;

import android.view.View;

import com.elnoren.core.util.WindowTracker;

import java.util.List;

class PetalClickListener implements View.OnClickListener {
    final FlowerPetalManager manager;
    final List items;
    final boolean addScoreVisible;

    PetalClickListener(FlowerPetalManager manager, List items, boolean addScoreVisible) {
        this.manager = manager;
        this.items = items;
        this.addScoreVisible = addScoreVisible;
    }

    @Override
    public void onClick(View v) {
        FlowerDialog dialog = new FlowerDialog(manager.context);
        dialog.setStaticData(items, addScoreVisible);
        dialog.setListener(new PetalDialogListener(this));
        // show() does nothing if no rows were built, yet the dialog is still reported to
        // WindowTracker.
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }
}
