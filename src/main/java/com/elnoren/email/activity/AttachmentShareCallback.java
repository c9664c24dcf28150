/*
 * Callback for the fetch made when an attachment to share has no local copy. A non-null mail goes
 * to a background task that saves and shares the file; an error only closes the loading dialog.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.GetEmailDataService;
import com.elnoren.email.utils.BackgroundExecutor;

class AttachmentShareCallback implements GetEmailDataService.EmailCallback {
    final AttachmentMenuClickListener menuListener;

    AttachmentShareCallback(AttachmentMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onSuccess(Email email) {
        if (email != null) {
            BackgroundExecutor.execute(new AttachmentShareRunnable(this, email));
        }
    }

    @Override
    public void onError() {
        menuListener.activity.dismissLoadingDialog();
    }
}
