/*
 * Marks one email read on a worker thread: first in the local store and the UI, then by setting
 * SEEN on the server.
 */
package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.enums.FailedOptionType;

import javax.mail.Flags;

class MarkReadTask implements Runnable {
    final EmailPullFragment fragment;
    final Email email;
    final Handler handler;
    final String folder;
    MarkReadTask(EmailPullFragment fragment, Email email, Handler handler, String folder) {
        this.fragment = fragment;
        this.email = email;
        this.handler = handler;
        this.folder = folder;
    }

    @Override public void run() {
        try {
            fragment.mailStore.updateReadState(email, 1);
            // The redraw message is posted before the server call, so the row shows as read even
            // if flagging fails.
            handler.obtainMessage(AppConstants.MSG_REFRESH_DRAW_IMAGE).sendToTarget();
            // The server call identifies the email by its message number in the given folder, not
            // by its UID.
            fragment.mailService.setFlag(folder, email.getMessageNum(), Flags.Flag.SEEN);
        } catch (Exception e) {
            // The record takes the fragment's current folder, not the folder passed in; "flagSeen"
            // and type 1 set it apart from the unread record, and no fail time is set.
            FailedQueueInfo info = fragment.createFailedInfo(email, FailedOptionType.READ.getType());
            info.setOptParam1(fragment.folderName);
            info.setOptParam2("flagSeen");
            info.setType(1);
            //标记已读失败 添加到失败表
            Message message = handler.obtainMessage(AppConstants.MSG_ADD_FAILED_TABLE);
            message.obj = info;
            message.sendToTarget();

        }
    }
}
