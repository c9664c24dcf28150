/*
 * Saves a list of emails to the local store under the activity's current folder from a background
 * thread, then tells the activity's handler that saving is finished.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.config.AppConstants;
import com.elnoren.email.utils.LogUtil;

import java.util.List;

class BatchSaveRunnable implements Runnable {
    final BatchEditingEmailActivity activity;
    final List emails;

    BatchSaveRunnable(BatchEditingEmailActivity batchEditingEmailActivity, List list) {
        this.activity = batchEditingEmailActivity;
        this.emails = list;
    }

    @Override
    public void run() {
        try {
            this.activity.emailDao.saveEmails(this.emails, this.activity.emailType);
        } catch (Exception exc) {
            LogUtil.error("BatchEditingEmailActivity.class", Log.getStackTraceString(exc));
        }
        // Also sent after a caught exception, so the activity hears that the batch ended whether
        // or not the save worked.
        this.activity.activityHandler.obtainMessage(AppConstants.MSG_BATCH_SAVE_DONE).sendToTarget();
    }
}
