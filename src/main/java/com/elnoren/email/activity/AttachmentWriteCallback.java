/*
 * Callback for the fetch made when an attachment to quote in a new mail has no local copy. A
 * non-null mail goes to a background task that saves the file; an error only closes the loading
 * dialog.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.GetEmailDataService;
import com.elnoren.email.utils.BackgroundExecutor;

class AttachmentWriteCallback implements GetEmailDataService.EmailCallback {
    final AttachmentMenuClickListener menuListener;

    AttachmentWriteCallback(AttachmentMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onSuccess(Email email) {
        if (email != null) {
            BackgroundExecutor.execute(new AttachmentWriteRunnable(this, email));
        }
    }

    @Override
    public void onError() {
        menuListener.activity.dismissLoadingDialog();
    }
}
