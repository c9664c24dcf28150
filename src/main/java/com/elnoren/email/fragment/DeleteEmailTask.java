/*
 * Deletes one email for the fragment on a worker thread, first locally and then on the server. In
 * the configured deleted folder the server message is flagged DELETED; elsewhere it is moved to
 * the trash folder. The handler gets the mail id as soon as the local row is gone, so the list can
 * drop the item before the server call finishes. If any step throws, a failed-queue record for the
 * intended operation is posted to the same handler instead.
 */
package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;

class DeleteEmailTask implements Runnable {
    final EmailPullFragment fragment;
    final String folder;
    final Email email;
    final Handler handler;

    DeleteEmailTask(EmailPullFragment fragment, String folder, Email email, Handler handler) {
        this.fragment = fragment;
        this.folder = folder;
        this.email = email;
        this.handler = handler;
    }

    @Override public void run() {
        try {
            // The same folder test is repeated in the catch block, so the failure record matches
            // the branch that was taken.
            if (folder.equals(fragment.spConfig.getString("sp_delete_folder_name"))) {
                // 在已删除箱时，直接删除
                fragment.mailStore.deleteByMailId(email.getMailID());
                Message message = handler.obtainMessage(AppConstants.MSG_DELETE_MAIL);
                message.obj = email.getMailID();
                message.sendToTarget();
                // The server call comes last, so a server failure leaves the local row deleted and
                // the UI already notified; only the failure record covers the server side.
                fragment.mailService.setFlag(folder, Long.valueOf(email.getMsgUID()), Flags.Flag.DELETED);
            } else {
                // 不在已删除文件夹,先移动到已删除
                fragment.mailStore.deleteByMailId(email.getMailID());
                Message message = handler.obtainMessage(AppConstants.MSG_DELETE_MAIL);
                message.obj = email.getMailID();
                message.sendToTarget();
                fragment.mailService.moveMessage(folder, Long.valueOf(email.getMsgUID()), AppConstants.TRASH_FOLDER);
            }
        } catch (Exception e) {
            FailedQueueInfo info;
            if (folder.equals(fragment.spConfig.getString("sp_delete_folder_name"))) {
                // A failed permanent delete is recorded as DELETE with the trash folder as its
                // only parameter.
                info = fragment.createFailedInfo(email, FailedOptionType.DELETE.getType());
                info.setFailTime(System.currentTimeMillis());
                info.setOptParam1(AppConstants.TRASH_FOLDER);
            } else {
                // A failed move is recorded with the source folder and trash as its two
                // parameters, so the record holds both ends of the move.
                info = fragment.createFailedInfo(email, FailedOptionType.MOVE.getType());
                info.setOptParam1(folder);
                info.setFailTime(System.currentTimeMillis());
                info.setOptParam2(AppConstants.TRASH_FOLDER);
            }

            LogUtil.log("EmailPullFragment.class", "delete email" + Log.getStackTraceString(e));
            //删除邮件失败 存储在该失败表中
            Message message = handler.obtainMessage(AppConstants.MSG_ADD_FAILED_TABLE_DELETE);
            message.obj = info;
            message.sendToTarget();
        }
    }
}
