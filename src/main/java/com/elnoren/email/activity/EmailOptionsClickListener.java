/*
 * Handles the option dialog for one mail address: copy it to the clipboard, start a new mail to
 * it, or cancel. Every choice closes the dialog.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.StringUtils2;

class EmailOptionsClickListener implements View.OnClickListener {
    final EmailDetailActivity activity;
    final String emailAddress;

    EmailOptionsClickListener(EmailDetailActivity activity, String emailAddress) {
        this.activity = activity;
        this.emailAddress = emailAddress;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_email_copy) {
            StringUtils2.copyToClipboard(emailAddress, activity);
            // Copy closes the dialog after copying, while write closes it before opening the
            // editor.
            activity.dismissDialog();
        } else if (v.getId() == R.id.tv_email_write) {
            activity.dismissDialog();
            activity.openEditWithAddress(emailAddress);
        } else if (v.getId() == R.id.tv_cancel) {
            activity.dismissDialog();
        }
    }
}
