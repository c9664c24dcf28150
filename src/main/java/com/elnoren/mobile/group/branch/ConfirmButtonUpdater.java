/*
 * Mirrors the selection count onto the search activity's right-hand confirm button whenever a
 * GroupSelectorFragment reports a selection change. It writes the activity's rightButton field
 * directly, so that field must be assigned before the first callback arrives.
 */
package com.elnoren.mobile.group.branch;

import android.graphics.Color;

import com.elnoren.mobile.group.Group;

import java.util.List;

class ConfirmButtonUpdater implements GroupSelectorFragment.SelectionListener {
    final GroupSelectorSearchActivity activity;

    ConfirmButtonUpdater(GroupSelectorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(List<Group> selected) {
        // An empty selection disables the button and shows the bare label. Otherwise the button is
        // enabled and the count is appended, e.g. three groups give the label followed by "(3)".
        // The colors equal the ARGB values used by GroupSelectorFragment.updateConfirmButton.
        if (selected.isEmpty()) {
            activity.rightButton.setEnabled(false);
            activity.rightButton.setText("确定");
            activity.rightButton.setTextColor(Color.parseColor("#999999"));
        } else {
            activity.rightButton.setEnabled(true);
            activity.rightButton.setText("确定(" + selected.size() + ")");
            activity.rightButton.setTextColor(Color.parseColor("#0099FF"));
        }
    }
}
