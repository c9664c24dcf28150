package com.elnoren.mobile.chat.widget;

import android.content.Context;

import com.elnoren.mobile.attachment.AttachmentView;

/**
 * The chat course card (attachment type 15) as an attachment view: the card itself is
 * ChatCourseAttachmentView2, which binds the attachment and its click handling.
 */
public class ChatCourseAttachmentView extends AttachmentView {
    private final ChatCourseAttachmentView2 card;

    public ChatCourseAttachmentView(Context context) {
        super(context);
        card = new ChatCourseAttachmentView2(context);
        addView(card);
    }

    @Override
    public void bindData() {
        card.setAttachment(attachment, true);
    }
}
