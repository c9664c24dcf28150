/*
 * Supplies AttachmentListManager with the list for each picked Attachment: a new one-element list
 * holding that same object. It reports Attachment.class as its type.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Attachment source of the reply editor: each picked Attachment stands for itself.
 */
class ReplyAttachmentCallback implements AttachmentListManager.AttachmentSource<Attachment> {
    final TopicReplyEditActivity activity;

    ReplyAttachmentCallback(TopicReplyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Attachment attachment) {
        // A fresh list on every call, so a caller may change it without affecting other calls; the
        // attachment inside is the same object that was passed in.
        List<Attachment> out = new ArrayList<>();
        out.add(attachment);
        return out;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
}
