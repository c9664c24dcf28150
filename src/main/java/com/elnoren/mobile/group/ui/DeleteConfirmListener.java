/*
 * Runs the fragment's attachment delete when the user confirms the delete dialog, handing back the
 * group position, child position and attachment captured when the dialog was built.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Attachment;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MissionListFragment fragment;
    final int groupPosition;
    final int childPosition;
    final Attachment attachment;

    DeleteConfirmListener(MissionListFragment fragment, int groupPosition, int childPosition, Attachment attachment) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.attachment = attachment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so this listener belongs only on the confirm button;
        // onDelete sets no listener on cancel.
        fragment.deleteAttachment(groupPosition, childPosition, attachment);
    }
}
