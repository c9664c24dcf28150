package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Attachment;

/**
 * Confirm button of MissionFragment's "start / end this activity" dialog: publishes the change of
 * the activity's state.
 */
class FolderLoadCallback implements DialogInterface.OnClickListener {
    final MissionFragment fragment;
    final Attachment attachment;

    FolderLoadCallback(MissionFragment fragment, Attachment attachment) {
        this.fragment = fragment;
        this.attachment = attachment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.publishAttachment(attachment);
    }
}
