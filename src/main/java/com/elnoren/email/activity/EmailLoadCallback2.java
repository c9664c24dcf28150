package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.GetEmailDataService;

class EmailLoadCallback2 implements GetEmailDataService.EmailCallback {
    final EmailDetailActivity activity;

    EmailLoadCallback2(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Email email) {
        // A null email is ignored and leaves the loading state shown. An error switches to the
        // content view anyway.
        if (email != null) {
            // The mail read from the server keeps the stored mail's ids, which delete, star and
            // read go by.
            email.setMailID(activity.email.getMailID());
            email.setMsgUID(activity.email.getMsgUID());
            activity.showContent();
            activity.loadEmail(email);
        }
    }

    @Override
    public void onError() {
        activity.showContent();
    }
}
