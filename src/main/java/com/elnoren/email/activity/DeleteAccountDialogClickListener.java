/*
 * Handles the confirm dialog for removing an account. Both buttons close it, and confirm also
 * deletes the selected user's login name.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class DeleteAccountDialogClickListener implements View.OnClickListener {

    final DeleteAccountActivity activity;

    DeleteAccountDialogClickListener(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            activity.confirmDialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            activity.confirmDialog.dismiss();
            // If no row was ever selected, confirm only closes the dialog.
            if (activity.selectedUser != null) {
                activity.deleteAccount(activity.selectedUser.getLoginName());
            }
        }
    }
}
