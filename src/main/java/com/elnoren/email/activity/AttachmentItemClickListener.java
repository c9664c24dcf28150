/*
 * Handles a tap on an attachment row of the detail screen: it looks up the tapped attachment in
 * the activity's list and asks the activity to open it.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.utils.ListUtils;

class AttachmentItemClickListener implements View.OnClickListener {
    final EmailDetailActivity activity;

    AttachmentItemClickListener(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ListUtils.isEmpty(activity.attachments)) {
            // The row's tag must hold an Integer index into activity.attachments; a missing tag
            // fails when it is unboxed.
            int position = (Integer) v.getTag();
            Attachment attachment = activity.attachments.get(position);
            activity.openAttachment(attachment, position);
        }
    }
}
