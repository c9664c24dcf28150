/*
 * Click handler attached to each row's delete icon. It reports that row's group and position to
 * whichever delete listener the adapter holds.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.fanya.common.model.MissionGroup;

class GroupClickListener implements View.OnClickListener {
    private final MissionGroup group;
    private final int position;
    private final MissionGroupAdapter adapter;

    GroupClickListener(MissionGroupAdapter adapter, MissionGroup missionGroup, int position) {
        this.adapter = adapter;
        group = missionGroup;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the icon is clicked, not when the row is bound. A listener set
        // after binding still gets the request, and with none set the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onDeleteRequested(group, position);
        }
    }
}
