/*
 * Opens the dialog's track web page when the info view it is attached to is clicked.
 */
package com.elnoren.mobile.fanya.flower;

import android.view.View;

class TraceClickListener implements View.OnClickListener {
    final FlowerDialog dialog;

    TraceClickListener(FlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openTrace();
    }
}
