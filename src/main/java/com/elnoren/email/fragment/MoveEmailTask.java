/*
 * Moves one email to another folder on a worker thread. It deletes the local row and sends the
 * mail id to the handler before asking the server to move the message.
 */
package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.enums.FailedOptionType;

class MoveEmailTask implements Runnable {
    final EmailPullFragment fragment;
    final Email email;
    final Handler handler;
    final String targetFolder, sourceFolder;

    MoveEmailTask(EmailPullFragment fragment, Email email, Handler handler, String sourceFolder
            , String targetFolder) {
        this.fragment = fragment;
        this.email = email;
        this.handler = handler;
        this.sourceFolder = sourceFolder;
        this.targetFolder = targetFolder;
    }
    @Override public void run() {
        try {
            // The local row goes first, so the list drops the email even when the server move then
            // fails.
            fragment.mailStore.deleteByMailId(email.getMailID());
            Message message = handler.obtainMessage(AppConstants.MSG_CHOOSE_FLODER_AT_HISTROY);
            message.obj = email.getMailID();
            message.sendToTarget();
            fragment.mailService.moveMessage(sourceFolder, Long.valueOf(email.getMsgUID()),
                    targetFolder);
        } catch (Exception e) {
            // On failure, a MOVE record with source and target folders and the fail time is posted
            // as MSG_ADD_FAILED_TABLE_MOVE.
            FailedQueueInfo info = fragment.createFailedInfo(email, FailedOptionType.MOVE.getType());
            info.setOptParam1(sourceFolder);
            info.setOptParam2(targetFolder);
            info.setFailTime(System.currentTimeMillis());
            //移动邮件失败添加到失败表
            Message message = handler.obtainMessage(AppConstants.MSG_ADD_FAILED_TABLE_MOVE);
            message.obj = info;
            message.sendToTarget();
        }
    }
}
