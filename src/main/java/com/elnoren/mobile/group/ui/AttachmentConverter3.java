/*
 * Attachment source for CreateTopicActivity that returns each given Attachment alone in a fresh
 * one-element list and names Attachment.class as the type it handles.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentConverter3 implements AttachmentListManager.AttachmentSource<Attachment>
{

    @Override
    public List<Attachment> getAttachments(Attachment attachment)
    {
        // Each call creates a new ArrayList, so results from separate calls never share a list.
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

    AttachmentConverter3(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
