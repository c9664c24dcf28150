package com.elnoren.mobile.chat.ui;

/**
 * Loads attachments only when none are present yet, so running it again does not fetch them twice.
 */
class LoadAttachmentsRunnable implements Runnable {
    final CourseChatActivity activity;

    LoadAttachmentsRunnable(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.attachments.isEmpty()) {
            activity.attachmentLoader.loadAttachments(activity.conversationId, new AttachmentLoadTask(this));
        }
    }
}
