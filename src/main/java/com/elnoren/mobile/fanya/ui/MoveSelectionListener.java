/*
 * Adapts MissionGroupAdapter's delete-request callback to the activity, passing the group and
 * position unchanged to confirmDeleteGroup.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.model.MissionGroup;

class MoveSelectionListener implements MissionGroupAdapter.OnDeleteRequestListener {
    final MissonGroupActivity activity;

    MoveSelectionListener(MissonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteRequested(MissionGroup group, int position) {
        activity.confirmDeleteGroup(group, position);
    }
}
