/*
 * Callback for the fetch made when an attachment to open has no local copy. A non-null mail goes
 * to a background task that saves and opens the file; an error only closes the loading dialog.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.GetEmailDataService;
import com.elnoren.email.utils.BackgroundExecutor;

class AttachmentOpenCallback implements GetEmailDataService.EmailCallback {
    final AttachmentMenuClickListener menuListener;

    AttachmentOpenCallback(AttachmentMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onSuccess(Email email) {
        if (email != null) {
            BackgroundExecutor.execute(new AttachmentOpenRunnable(this, email));
        }
    }

    @Override
    public void onError() {
        menuListener.activity.dismissLoadingDialog();
    }
}
