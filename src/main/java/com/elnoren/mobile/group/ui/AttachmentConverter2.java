/*
 * Supplies an attachment source for CreateTopicActivity that wraps each Attachment it receives in
 * a one-element list and reports Attachment as its element type.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentConverter2 implements AttachmentListManager.AttachmentSource<Attachment>
{

    @Override
    public List<Attachment> getAttachments(Attachment attachment)
    {
        // A new list is built on every call, so each caller gets its own list holding just the
        // given attachment.
        List<Attachment> mlist = new ArrayList<>();
        mlist.add(attachment);
        return mlist;
    }

    @Override
    public Class<Attachment> getType()
    {
        return Attachment.class;
    }

    final CreateTopicActivity activity;

    AttachmentConverter2(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
