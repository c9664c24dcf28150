/*
 * Handles the rename dialog for folderName, which holds the old name while activity.folderName
 * holds the newly typed one. After two checks pass, confirm shows a loading dialog and runs
 * RenameFolderRunnable in the background.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.ToastUtil;

class RenameFolderDialogClickListener implements View.OnClickListener {

    final CreateFolderActivity activity;
    final String folderName;

    RenameFolderDialogClickListener(CreateFolderActivity activity, String folderName) {
        this.activity = activity;
        this.folderName = folderName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            activity.dialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            // An empty new name shows the same hint toast as folder creation and leaves the dialog
            // open.
            if (TextUtils.isEmpty(activity.folderName)) {
                ToastUtil.show(activity, R.string.email_create_folder_hint);
            } else if (activity.folderName.equalsIgnoreCase(folderName)) {
                ToastUtil.show(activity, R.string.email_rename_folder_hint);
            } else {
                activity.showLoadingDialog(R.string.email_rename_folder_dialog_hint);
                Runnable runnable = new RenameFolderRunnable(this);
                BackgroundExecutor.execute(runnable);
                // The dialog closes right after the task is queued, without waiting for the
                // result.
                activity.dialog.dismiss();
            }
        }

    }
}
