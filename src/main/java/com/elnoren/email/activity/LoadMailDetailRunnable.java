/*
 * Downloads the full details of each email in the list, one at a time on a background thread. Each
 * detail is saved to the local store, and its message ID is then posted to the operation handler.
 */
package com.elnoren.email.activity;

import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConstants;
import com.elnoren.email.service.MailParser;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

class LoadMailDetailRunnable implements Runnable {
    final BatchEditingEmailActivity activity;
    final List emails;

    LoadMailDetailRunnable(BatchEditingEmailActivity batchEditingEmailActivity, List list) {
        this.activity = batchEditingEmailActivity;
        this.emails = list;
    }

    @Override
    public void run() {
        for (Email email : (List<Email>) this.emails) {
            // Each email has its own try block, so a fetch or save that fails is logged and the
            // loop moves on to the next email.
            try {
                MailParser fetchMailDetail = this.activity.mailService.fetchMailDetail(this.activity.emailType, Long.valueOf(email.getMsgUID()));
                this.activity.emailDao.saveMailDetail(fetchMailDetail, this.activity.emailType, Long.valueOf(email.getMsgUID()).longValue());
                Message obtainMessage = this.activity.operationHandler.obtainMessage(AppConstants.MSG_MAIL_DETAIL_LOADED);
                obtainMessage.obj = fetchMailDetail.getMessageID();
                // The message is sent only after the save succeeds, so the handler hears only of
                // details that are already stored.
                obtainMessage.sendToTarget();
            } catch (Exception e) {
                LogUtil.error("BatchEditingEmailActivity.class", "getMailDetail== " + e.toString());
            }
        }
    }
}
