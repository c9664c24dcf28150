/*
 * Handles the outcome of SendMailTask. A failed send stores mailInfo as a draft so the composed
 * content is kept. A successful send calls resendEmail only when editType is 3, the reply case,
 * and otherwise does nothing.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.service.SendMailTask;
import com.elnoren.email.utils.EmailCoreUtil;

class SendMailResultCallback implements SendMailTask.SendMailCallback {

    final EditEmailActivity activity;
    final MailInfo mailInfo;

    SendMailResultCallback(EditEmailActivity activity, MailInfo mailInfo) {
        this.activity = activity;
        this.mailInfo = mailInfo;
    }

    @Override
    public void onResult(boolean success) {
        if(success){
            if(activity.editType == 3){
                activity.resendEmail();
            }
        }else{
            new EmailCoreUtil().saveDraft(mailInfo);
        }
    }
}
