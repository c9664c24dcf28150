/*
 * Handles the buttons of the dialog held in deleteDialog: both close it, and only the confirm
 * button then calls reloadEmail.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class ConfirmClickListener implements View.OnClickListener {
    final EmailDetailActivity activity;

    ConfirmClickListener(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            activity.deleteDialog.dismiss();
            activity.reloadEmail();
        } else if (v.getId() == R.id.tv_cancel) {
            activity.deleteDialog.dismiss();
        }
    }
}
