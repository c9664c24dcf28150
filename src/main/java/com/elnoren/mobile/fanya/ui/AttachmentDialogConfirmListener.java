/*
 * Dialog button handler that asks the fragment to delete an activity. The activity is identified
 * by the group position, child position and attachment captured at construction.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Attachment;

class AttachmentDialogConfirmListener implements DialogInterface.OnClickListener {
    final MissionListFragment3 fragment;
    final int groupPosition;
    final int childPosition;
    final Attachment attachment;

    AttachmentDialogConfirmListener(MissionListFragment3 fragment, int groupPosition, int childPosition, Attachment attachment) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.attachment = attachment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor `which` is checked, so any button this handler is attached to
        // performs the deletion.
        fragment.deleteActivity(groupPosition, childPosition, attachment);
    }
}
