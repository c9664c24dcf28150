/*
 * Reports a check box toggle to the adapter's ClazzCheckListener, together with the Clazz captured
 * when the row was bound, so each toggle names the item its row showed at that time.
 */
package com.elnoren.mobile.forward;

import android.widget.CompoundButton;

import com.elnoren.fanya.common.model.Clazz;

class ClazzCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ClazzCheckAdapter adapter;
    final Clazz clazz;

    ClazzCheckedChangeListener(ClazzCheckAdapter adapter, Clazz clazz) {
        this.adapter = adapter;
        this.clazz = clazz;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // adapter.listener is read at toggle time, so a listener set later through setListener is
        // the one called.
        adapter.listener.onClazzChecked(isChecked, clazz);
    }
}
