/*
 * Adapts a ConversationInfo for AttachmentListManager as an AttachmentSource. getAttachments
 * converts it with ForwardAttachments.buildConversationAttachment and returns the result in a new
 * list. getType reports ConversationInfo as the class this source accepts.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class ConversationAttachmentConverter implements AttachmentListManager.AttachmentSource<ConversationInfo> {

    final CreateNoteFragment  editor;

    ConversationAttachmentConverter(CreateNoteFragment editor) {
        this.editor = editor;
    }

    @Override
    public List<Attachment> getAttachments(ConversationInfo data) {
        // The returned list always holds exactly one entry, whatever the builder returns, since
        // ArrayList also accepts null.
        Attachment att = ForwardAttachments.buildConversationAttachment(data);
        List<Attachment> list = new ArrayList<>();
        list.add(att);
        return list;
    }

    @Override
    public Class<ConversationInfo> getType() {
        return ConversationInfo.class;
    }
}
