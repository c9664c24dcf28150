/*
 * Click handler for the picker's confirm view: it passes the three option indices stored on
 * ChooseSeatMainActivity to submitSelectedOptions and then dismisses the optionsPicker.
 */
package com.elnoren.reserveseat.ui;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final PickerOkCancelListener parent;

    OkClickListener(PickerOkCancelListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.optionsPicker.show();
        ChooseSeatMainActivity.submitSelectedOptions(parent.activity, parent.activity.selectedOption1, parent.activity.selectedOption2, parent.activity.selectedOption3);
        parent.activity.optionsPicker.dismiss();
    }
}
