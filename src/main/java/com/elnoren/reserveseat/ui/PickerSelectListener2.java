/*
 * Records the picker's three selected indices on ChooseSeatMainActivity without acting on them.
 * OkClickListener later reads these same fields and submits them.
 */
package com.elnoren.reserveseat.ui;

import android.view.View;

import com.elnoren.pickerview.OptionsPicker;

class PickerSelectListener2 implements OptionsPicker.OnOptionsSelectListener {

    final ChooseSeatMainActivity activity;

    PickerSelectListener2(ChooseSeatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3, View v) {
        activity.selectedOption1 = option1;
        activity.selectedOption2 = option2;
        activity.selectedOption3 = option3;
    }
}
