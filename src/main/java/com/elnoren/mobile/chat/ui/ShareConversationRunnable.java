package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.group.Attachment;

import java.util.List;

/**
 * Sends the attachments the chat was opened with (a share into this chat).
 */
class ShareConversationRunnable implements Runnable {
    final ChattingActivity activity;
    final List<Attachment> attachments;

    ShareConversationRunnable(ChattingActivity activity, List<Attachment> attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    @Override
    public void run() {
        activity.sendAttachments(attachments);
    }
}
