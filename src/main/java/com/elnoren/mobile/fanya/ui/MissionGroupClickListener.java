/*
 * Click handler that sends the adapter's listener a move request, pairing the captured attachment
 * with the mission group of the `missionData` entry at the captured position.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;

class MissionGroupClickListener implements View.OnClickListener {
    final AttachmentAdapter adapter;
    final int position;
    final Attachment attachment;

    MissionGroupClickListener(AttachmentAdapter adapter, int position, Attachment attachment) {
        this.adapter = adapter;
        this.position = position;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // The group is looked up at click time, using the position fixed when the row was
            // bound.
            adapter.listener.onMoveClick(adapter.missionData.get(position).getMissionGroup(), attachment);
        }
    }
}
