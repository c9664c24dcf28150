/*
 * Click handler for a petal row's add-score button; on click it opens the dialog's score panel for
 * the row map it was built with.
 */
package com.elnoren.mobile.fanya.flower;

import android.view.View;

import java.util.HashMap;

class AdapterScoreClickListener implements View.OnClickListener {
    final FlowerDialog dialog;
    final HashMap data;

    AdapterScoreClickListener(FlowerDialog dialog, HashMap data) {
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        dialog.showAddScore(data);
    }
}
