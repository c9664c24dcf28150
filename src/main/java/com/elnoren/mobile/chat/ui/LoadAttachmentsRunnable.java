package com.elnoren.mobile.chat.ui;

/**
 * Loads the course's greeting attachments only into a chat that has no messages yet, so they are
 * shown once.
 */
class LoadAttachmentsRunnable implements Runnable {
    final CourseChatActivity activity;

    LoadAttachmentsRunnable(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.messages.isEmpty()) {
            activity.attachmentLoader.loadAttachments(activity.chatId, new AttachmentLoadTask(this));
        }
    }
}
