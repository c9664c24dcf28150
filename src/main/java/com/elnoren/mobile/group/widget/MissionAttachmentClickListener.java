/*
 * Opens one mission attachment through the AttachmentOpener singleton, using the owning view's
 * context. The attachment is fixed at construction, so setAttachment creates a new listener each
 * time it binds one.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.support.AttachmentOpener;

class MissionAttachmentClickListener implements OnClickListener {
    final Attachment attachment;
    final AttachmentGroupMissionView owner;
    
    MissionAttachmentClickListener(AttachmentGroupMissionView owner, Attachment attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }
    
    @Override
    public void onClick(View v) {
        AttachmentOpener.getInstance().open(owner.context, attachment);
    }

}
