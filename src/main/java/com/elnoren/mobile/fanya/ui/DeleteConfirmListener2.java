/*
 * Holds the group position, child position and attachment captured when the delete dialog opened,
 * and when the confirm button is pressed passes them unchanged to
 * MissionListFragment.deleteAttachment.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Attachment;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final int childPosition;
    final int groupPosition;
    final Attachment attachment;
    final MissionListFragment fragment;

    DeleteConfirmListener2(MissionListFragment missionListFragment, int groupPosition, int childPosition, Attachment attachment) {
        this.fragment = missionListFragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.attachment = attachment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored; in the shown code this listener is attached only to the
        // confirm button.
        this.fragment.deleteAttachment(groupPosition, childPosition, attachment);
    }
}
