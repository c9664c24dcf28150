/*
 * Connects the custom picker layout's confirm and cancel views to OkClickListener and
 * CancelClickListener. Each of those holds this object, which is how it reaches
 * ChooseSeatMainActivity and its optionsPicker.
 */
package com.elnoren.reserveseat.ui;

import android.view.View;
import android.widget.TextView;

import com.elnoren.pickerview.CustomViewPicker;
import com.elnoren.reserveseat.R;

class PickerOkCancelListener implements CustomViewPicker.CustomViewListener {

    final ChooseSeatMainActivity activity;

    PickerOkCancelListener(ChooseSeatMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCustomView(View v) {
        // Both ids must exist in the inflated view, because a missing one gives null and the
        // setOnClickListener call below then throws.
        TextView tvOk = (TextView) v.findViewById(R.id.tvOk);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvOk.setOnClickListener(new OkClickListener(this));
        tvCancel.setOnClickListener(new CancelClickListener(this));
    }
}
