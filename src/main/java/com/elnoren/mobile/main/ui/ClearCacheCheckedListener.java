/*
 * Reacts to any check change by refreshing both the right-hand button and the select-all button of
 * ClearCacheActivity; the new checked state itself is not read here.
 */
package com.elnoren.mobile.main.ui;

import android.widget.CompoundButton;

class ClearCacheCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ClearCacheActivity activity;

    ClearCacheCheckedListener(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateRightButton();
        activity.updateSelectAllButton();
    }

}
