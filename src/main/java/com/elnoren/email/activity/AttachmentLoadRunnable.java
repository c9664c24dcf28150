/*
 * Background task that writes each attachment of a loaded mail to local storage. It keeps the
 * attachments that StringUtils2.isIgnoredFile does not reject, records their saved path, and posts
 * that list to the activity's handler as one MSG_ATTACHMENTS_SAVED message. Any exception stops
 * the loop, is logged, and no message is sent.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.utils.FileUtils2;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮件附件数据加载Runnable
 */
class AttachmentLoadRunnable implements Runnable {
    final EmailDetailActivity activity;
    final Email email;

    AttachmentLoadRunnable(EmailDetailActivity activity, Email email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void run() {
        try {
            List<Attachment> downloadAttachments = new ArrayList<>();
            ArrayList<Attachment> attachmentList = email.getAttachmentList();
            for (int i = 0; i < attachmentList.size(); i++) {
                Attachment attachment = attachmentList.get(i);
                String fileName = attachment.getFileName();
                // Saving runs before the ignore check, so every attachment's stream is written
                // out. Only the kept attachments get their path and are reported.
                String path = FileUtils2.saveFile(baseName(fileName), attachment.getInputStream());
                if (!StringUtils2.isIgnoredFile(fileName)) {
                    attachment.setFilePath(path);
                    downloadAttachments.add(attachment);
                    activity.downloadAttachment(email.getMessageId(), attachment);
                }
            }
            Message message = new Message();
            message.what = AppConstants.MSG_ATTACHMENTS_SAVED;
            message.obj = downloadAttachments;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            LogUtil.error("EmailDetailActivity", Log.getStackTraceString(e));
        }
    }

    /**
     * Keeps only the last path segment, so "a/b/report.pdf" is saved as "report.pdf"; a null name
     * stays null.
     */
    private static String baseName(String fileName) {
        return fileName == null ? null : new File(fileName).getName();
    }
}
