/*
 * Submits a score for the row map it was bound to, reading the dialog's selectedScore at click
 * time rather than when the listener was built.
 */
package com.elnoren.mobile.fanya.flower;

import android.view.View;

import java.util.HashMap;

class ConfirmClickListener implements View.OnClickListener {
    final FlowerDialog dialog;
    final HashMap data;

    ConfirmClickListener(FlowerDialog dialog, HashMap data) {
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        dialog.submitScore(data, dialog.selectedScore);
    }
}
