/*
 * Saves the composed MailInfo as a draft through EmailCoreUtil, then closes the progress dialog
 * and finishes the editor.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.utils.EmailCoreUtil;

class SaveDraftRunnable implements Runnable {

    final EditEmailActivity activity;
    final MailInfo mailInfo;

    SaveDraftRunnable(EditEmailActivity activity, MailInfo mailInfo) {
        this.activity = activity;
        this.mailInfo = mailInfo;
    }

    @Override
    public void run() {
        new EmailCoreUtil().saveDraft(mailInfo);
        // A refresh broadcast goes out only when emailType equals the drafts folder constant, so
        // the draft list picks up the save. An empty emailType skips the broadcast.
        if (!TextUtils.isEmpty(activity.emailType) && activity.emailType.equals(AppConstants.DRAFT_FOLDER)) {
            Intent intent = new Intent("action_refresh_draft_list");
            activity.sendBroadcast(intent);
        }
        activity.dismissProgressDialog();
        activity.finish();
    }
}
