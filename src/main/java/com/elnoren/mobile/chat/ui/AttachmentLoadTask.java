package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.task.AsyncTaskBase;

import java.util.List;

/**
 * Saves each loaded attachment as a local chat message from the course, then refreshes the list.
 */
class AttachmentLoadTask extends AsyncTaskBase {
    final LoadAttachmentsRunnable runnable;

    AttachmentLoadTask(LoadAttachmentsRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onPostExecute(Object result) {
        List<Attachment> attachments = (List<Attachment>) result;
        // A null result means loading failed; nothing is saved and the list is not refreshed.
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                ChatManager.saveMessageLocally(runnable.activity.createWelcomeMessage(CourseChatActivity.COURSE_USER_ID, attachment));
            }
            runnable.activity.refreshMessageList();
        }
    }
}
