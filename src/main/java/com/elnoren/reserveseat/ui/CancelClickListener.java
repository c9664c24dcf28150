/*
 * Click handler for the picker's cancel view that only dismisses the activity's optionsPicker and
 * leaves the stored option indices untouched.
 */
package com.elnoren.reserveseat.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final PickerOkCancelListener parent;

    CancelClickListener(PickerOkCancelListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.optionsPicker.dismiss();
    }
}
