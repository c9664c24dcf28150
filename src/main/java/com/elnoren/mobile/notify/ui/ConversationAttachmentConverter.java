/*
 * Turns a selected conversation into a notice attachment by building it with ForwardAttachments
 * and returning it as a one-element list; getType reports ConversationInfo as the input this
 * AttachmentListManager source accepts.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class ConversationAttachmentConverter implements
        AttachmentListManager.AttachmentSource<ConversationInfo> {

    final CreateNoticeActivity activity;

    ConversationAttachmentConverter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(ConversationInfo info) {
        Attachment att = ForwardAttachments
                .buildConversationAttachment(info);
        // Each conversation yields exactly one attachment, in a fresh mutable list.
        List<Attachment> atts = new ArrayList<>();
        atts.add(att);
        return atts;
    }

    @Override
    public Class<ConversationInfo> getType() {
        return ConversationInfo.class;
    }
}
