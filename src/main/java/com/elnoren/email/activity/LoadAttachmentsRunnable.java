/*
 * Writes an email's attachments to files on a worker thread. The attachments that are not
 * content-ID (cid) parts are handed to EditEmailActivity's handler under MSG_ATTACHMENTS_LOADED,
 * so the activity takes the list on the handler's thread.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.utils.FileUtils2;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

class LoadAttachmentsRunnable implements Runnable {

    final EditEmailActivity activity;
    final Email email;

    LoadAttachmentsRunnable(EditEmailActivity activity, Email email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void run() {
        try {
            List<Attachment> noCidAttachmentList = new ArrayList<>();
            for (int i = 0; i < email.getAttachmentList().size(); i++) {
                Attachment attachment = email.getAttachmentList().get(i);
                boolean isCid = attachment.isCid();
                // Attachments flagged as cid are skipped entirely, so an email with three
                // attachments, one of them cid, yields a list of two.
                if (!isCid) {
                    String filePath = FileUtils2.saveFile(attachment.getFileName(), attachment.getInputStream());
                    // If saving returns an empty path, the attachment is still listed but keeps
                    // whatever path it had before.
                    if (!StringUtils2.isEmpty(filePath)) {
                        attachment.setFilePath(filePath);
                    }
                    noCidAttachmentList.add(attachment);
                }
            }
            Message msg = new Message();
            msg.what = AppConstants.MSG_ATTACHMENTS_LOADED;
            msg.obj = noCidAttachmentList;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.error("EditEmailActivity.class",Log.getStackTraceString(e));
        }
    }
}
