/*
 * Lets a tap anywhere on a class row in the selector list toggle that row's checkbox.
 */
package com.elnoren.mobile.forward;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.elnoren.mobile.wenhuatongchuan.R;

class ClazzItemClickListener implements AdapterView.OnItemClickListener {
    final ClazzSelectorActivity activity;

    ClazzItemClickListener(ClazzSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row layout must contain cb_selector. The toggled state is held only by that
        // CheckBox view, and no list data changes here.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
        checkBox.setChecked(!checkBox.isChecked());
    }
}
