/*
 * Dialog button handler that passes the captured attachment to the fragment's state-change method.
 * It calls `changeActivityState`, not a delete method.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Attachment;

class AttachmentDialogDeleteListener implements DialogInterface.OnClickListener {
    final MissionListFragment3 fragment;
    final Attachment attachment;

    AttachmentDialogDeleteListener(MissionListFragment3 fragment, Attachment attachment) {
        this.fragment = fragment;
        this.attachment = attachment;
    }

    /**
     * Confirms starting or ending the activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are not read; only the attachment captured at
        // construction is passed on.
        fragment.changeActivityState(attachment);
    }
}
