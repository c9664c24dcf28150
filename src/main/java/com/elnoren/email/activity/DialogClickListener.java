/*
 * Handles the buttons of the batch screen's confirm dialog: cancel only dismisses it, confirm
 * dismisses it and then deletes the selected emails, and other views do nothing.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class DialogClickListener implements View.OnClickListener {
    final BatchEditingEmailActivity activity;

    DialogClickListener(BatchEditingEmailActivity batchEditingEmailActivity) {
        this.activity = batchEditingEmailActivity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            this.activity.optionsDialog.dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            this.activity.optionsDialog.dismiss();
            this.activity.deleteSelected();
        }
    }
}
