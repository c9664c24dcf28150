/*
 * Confirm handler of a dialog that calls the fragment's deleteAttachment with the group position,
 * child position and attachment captured when the handler was made.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Attachment;

/**
 * Confirm button of MissionFragment's delete dialog: deletes the activity at the given group and
 * child position.
 */
class ResourceFolderManager implements DialogInterface.OnClickListener {
    /**
     * Captured at construction and never changed, so the delete targets the row the dialog was
     * opened for.
     */
    final MissionFragment fragment;
    final int groupPosition;
    final int childPosition;
    final Attachment attachment;

    ResourceFolderManager(MissionFragment fragment, int groupPosition, int childPosition, Attachment attachment) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.attachment = attachment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteAttachment(groupPosition, childPosition, attachment);
    }
}
