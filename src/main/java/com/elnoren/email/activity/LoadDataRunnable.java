/*
 * Loads the batch screen's data in the background: it stores the filtered UIDs, saves the
 * selection, then fetches the emails, in that order.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.utils.LogUtil;

class LoadDataRunnable implements Runnable {
    final BatchEditingEmailActivity activity;

    LoadDataRunnable(BatchEditingEmailActivity batchEditingEmailActivity) {
        this.activity = batchEditingEmailActivity;
    }

    @Override
    public void run() {
        try {
            this.activity.messageUids = this.activity.getFilteredUids();
            this.activity.saveSelectedUids();
            this.activity.fetchEmails();
        } catch (Exception e) {
            LogUtil.error("BatchEditingEmailActivity.class", Log.getStackTraceString(e));
            this.activity.sendErrorMessage(e.getLocalizedMessage());
        }
    }
}
