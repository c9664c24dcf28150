/*
 * Marks one email unread on a worker thread: locally first, then a redraw message, then clearing
 * its SEEN flag on the server by message number.
 */
package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.enums.FailedOptionType;

class MarkUnreadTask implements Runnable {
    final EmailPullFragment fragment;
    final Email email;
    final Handler handler;
    final String folder;
    MarkUnreadTask(EmailPullFragment fragment, Email email, Handler handler, String folder) {
        this.fragment = fragment;
        this.email = email;
        this.handler = handler;
        this.folder = folder;
    }

    @Override public void run() {
        try {
            fragment.mailStore.updateReadState(email, 0);
            // Sent before the server call, so a server failure still leaves the email stored and
            // drawn as unread.
            handler.obtainMessage(AppConstants.MSG_REFRESH_DRAW_IMAGE_FALSE).sendToTarget();
            fragment.mailService.clearSeenFlag(folder, email.getMessageNum());
        } catch (Exception e) {
            // The record holds the fragment's folder, "ClearFlagSeen" and type 0, and is posted as
            // MSG_ADD_FAILED_TABLE_UNREAD; unlike move and delete, no fail time is set.
            FailedQueueInfo info = fragment.createFailedInfo(email, FailedOptionType.READ.getType());
            info.setOptParam1(fragment.folderName);
            info.setOptParam2("ClearFlagSeen");
            info.setType(0);
            //标记未读失败 添加到失败表
            Message message = handler.obtainMessage(AppConstants.MSG_ADD_FAILED_TABLE_UNREAD);
            message.obj = info;
            message.sendToTarget();

        }
    }
}
