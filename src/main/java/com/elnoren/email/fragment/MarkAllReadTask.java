/*
 * Marks every email loaded in the fragment as seen on the server, on a worker thread. It first
 * posts MSG_BATCH with arg1 1 to the failed handler, then sets the SEEN flag on all UIDs in one
 * call. On failure it builds one READ failed-queue record per loaded email and posts them with
 * arg1 0, so the handler tells the outcomes apart by arg1.
 */
package com.elnoren.email.fragment;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.LogUtil;

import java.util.ArrayList;

import javax.mail.Flags;

class MarkAllReadTask implements Runnable {
    final EmailPullFragment fragment;
    MarkAllReadTask(EmailPullFragment fragment) { this.fragment = fragment; }

    @Override public void run() {
        String folderName = fragment.folderName;
        try {
            // UIDs are taken from the list as it stands now; emails added later are not flagged.
            long[] uids = new long[fragment.emailList.size()];
            for (int i = 0; i < fragment.emailList.size(); i++) {
                uids[i] = Long.valueOf(fragment.emailList.get(i).getMsgUID());
            }
            // The arg1 1 message is sent before the server call, so it arrives even when setFlags
            // then fails and a second MSG_BATCH with arg1 0 follows.
            Message msg = fragment.failedHandler.obtainMessage(AppConstants.MSG_BATCH);
            msg.arg1 = 1;
            msg.sendToTarget();
            //判断文件夹
            if (folderName.equals(fragment.spConfig.getString("sp_star_folder_name")) ||
                    folderName.equals(fragment.spConfig.getString("sp_no_read_folder_name"))) {
                // The star and unread views are served from the inbox. Only this task's folder
                // changes; the fragment's folder is left as it is.
                folderName = fragment.spConfig.getString("sp_inbox_folder_name");
            }
            fragment.mailService.setFlags(folderName, uids, Flags.Flag.SEEN);
        } catch (Exception e) {
            LogUtil.log("EmailPullFragment.class", "批量标记已读失败== " + Log.getStackTraceString(e));
            //全部已读失败 存储在失败表中
            ArrayList<FailedQueueInfo> infos = new ArrayList<FailedQueueInfo>();
            // With an empty list, an empty record list is still posted.
            if (!ListUtils.isEmpty(fragment.emailList)) {
                FailedQueueInfo info;
                for (int i = 0; i < fragment.emailList.size(); i++) {
                    Email email = fragment.emailList.get(i);
                    info = fragment.createFailedInfo(email, FailedOptionType.READ.getType());
                    // folderName is the inbox if the switch above already ran; a failure while
                    // collecting UIDs records the fragment's original folder.
                    info.setOptParam1(folderName);
                    info.setType(1);
                    info.setFailTime(System.currentTimeMillis());
                    infos.add(info);
                }

            }
            Message msg = fragment.failedHandler.obtainMessage(AppConstants.MSG_BATCH);
            msg.obj = infos;
            msg.arg1 = 0;
            msg.sendToTarget();
        }
    }
}
