/*
 * Reloads the next page of emails from the local store in the background, replaces the activity's
 * email list with the result and posts a reload message to the activity handler.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.config.AppConstants;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.LogUtil;

class ReloadListRunnable implements Runnable {
    final BatchEditingEmailActivity activity;

    ReloadListRunnable(BatchEditingEmailActivity batchEditingEmailActivity) {
        this.activity = batchEditingEmailActivity;
    }

    @Override
    public void run() {
        try {
            this.activity.refreshEmails.clear();
            // The page counter is increased before the load, so each run asks for the next page;
            // for example, a count of 2 loads page 3 and leaves the count at 3.
            this.activity.refreshEmails = this.activity.emailDao.loadEmails(this.activity.emailType, ++this.activity.pageCount, true);
            this.activity.emails.clear();
            // A null or empty result leaves the email list cleared.
            if (!ListUtils.isEmpty(this.activity.refreshEmails)) {
                this.activity.emails.addAll(this.activity.refreshEmails);
            }
            this.activity.activityHandler.obtainMessage(AppConstants.MSG_RELOAD_LIST).sendToTarget();
        } catch (Exception e) {
            LogUtil.error("BatchEditingEmailActivity.class", Log.getStackTraceString(e));
            this.activity.sendErrorMessage(e.getLocalizedMessage());
        }
    }
}
