/*
 * Hides the dialog's add-score panel when its cancel button is clicked, leaving the dialog open
 * and selectedScore as it was.
 */
package com.elnoren.mobile.fanya.flower;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class CancelClickListener implements View.OnClickListener {
    final FlowerDialog dialog;

    CancelClickListener(FlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.findViewById(R.id.rlAddScore).setVisibility(View.GONE);
    }
}
