/*
 * Handles the filter popup's buttons. Reset clears the popup's selection. The positive button
 * hands the popup's current labels to its listener and then dismisses the popup. Any other view id
 * is ignored.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class DialogClickListener implements View.OnClickListener {

    final FilterPopupManager dialog;

    DialogClickListener(FilterPopupManager dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reset) {
            dialog.resetSelection();
        } else if (id == R.id.btn_positive) {
            dialog.listener.onFilterChanged(dialog.labels);
            dialog.popup.dismiss();
        }
    }
}
