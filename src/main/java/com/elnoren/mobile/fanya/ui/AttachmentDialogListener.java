/*
 * Dialog button callback that passes the attachment captured at construction to loadChatAttach on
 * the holder's fragment, whichever button was pressed.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Attachment;

class AttachmentDialogListener implements DialogInterface.OnClickListener {
    final CourseActionCallback holder;
    final Attachment attachment;

    AttachmentDialogListener(CourseActionCallback courseActionCallback, Attachment attachment) {
        this.holder = courseActionCallback;
        this.attachment = attachment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.fragment.loadChatAttach(attachment);
    }
}
