/*
 * Copies each new picker value into the dialog's selectedScore, which confirm reads when clicked.
 */
package com.elnoren.mobile.fanya.flower;

import android.widget.NumberPicker;

class ScoreValueChangeListener implements NumberPicker.OnValueChangeListener {
    final FlowerDialog dialog;

    ScoreValueChangeListener(FlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dialog.selectedScore = newVal;
    }
}
