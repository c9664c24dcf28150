/*
 * Opens the activity's group picker when a long-pressed row holds a MissionGroup; other rows do
 * nothing.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.common.model.MissionGroup;

class GroupLongClickListener implements AdapterView.OnItemLongClickListener {
    final MissionEditActivity activity;

    GroupLongClickListener(MissionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if ((parent.getItemAtPosition(position) instanceof MissionGroup)) {
            activity.openGroupPicker();
        }
        // Returning false leaves the long press unconsumed, so the list's default long-press
        // handling can still run.
        return false;
    }
}
