/*
 * Handles the confirm dialog for deleting folderName. Cancel only closes the dialog, while confirm
 * closes it, shows a loading dialog and runs DeleteFolderRunnable in the background. The dialog
 * here is activity.progressDialog, not the dialog field used by the create and rename listeners.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.BackgroundExecutor;

class DeleteFolderDialogClickListener implements View.OnClickListener {

    final CreateFolderActivity activity;
    final String folderName;

    DeleteFolderDialogClickListener(CreateFolderActivity activity, String folderName) {
        this.activity = activity;
        this.folderName = folderName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            activity.progressDialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            activity.progressDialog.dismiss();
            activity.showLoadingDialog(R.string.email_delete_folder_dialog_hint);
            Runnable runnable = new DeleteFolderRunnable(this);
            BackgroundExecutor.execute(runnable);
        }

    }
}
