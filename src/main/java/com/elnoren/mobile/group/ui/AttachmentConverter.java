/*
 * Attachment source for the reply editor that reports the Attachment type and wraps each given
 * attachment in a one-element list.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentConverter implements AttachmentListManager.AttachmentSource<Attachment> {
    final TopicReplyEditorActivity activity;

    AttachmentConverter(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }

    @Override
    public List<Attachment> getAttachments(Attachment attachment) {
        // A new list on every call, so callers may change it; passing null gives a list holding
        // one null.
        List<Attachment> arraylist = new ArrayList<>();
        arraylist.add(attachment);
        return arraylist;
    }
}
