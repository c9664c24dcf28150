package com.elnoren.mobile.fanya.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number picker of the petal dialog.
 */
public class NumberPickerEx extends NumberPicker {

    public NumberPickerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
