/*
 * Sends a move request for one attachment. At click time it looks up the MissionGroup in the
 * adapter's data by the group position captured at bind; the adapter's listener must be set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class MoveClickListener2 implements View.OnClickListener {
    final MissionAdapter owner;
    final int position;
    final Attachment attachment;

    MoveClickListener2(MissionAdapter owner, int position, Attachment attachment) {
        this.owner = owner;
        this.position = position;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onMove(owner.missionData.get(position).getMissionGroup(), attachment);
    }
}
