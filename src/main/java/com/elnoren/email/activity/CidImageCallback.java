/*
 * Stores a fetched mail in the activity and redraws its body. A failed fetch is only logged, and
 * the mail already shown stays in place.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.GetEmailDataService;
import com.elnoren.email.utils.LogUtil;

class CidImageCallback implements GetEmailDataService.EmailCallback {
    final EmailDetailActivity activity;

    CidImageCallback(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Email email) {
        activity.email = email;
        activity.showEmailBody(email);
    }

    @Override
    public void onError() {
        LogUtil.error("EmailDetailActivity", "download cid img failed.");
    }
}
