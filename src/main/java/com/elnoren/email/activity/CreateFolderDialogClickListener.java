/*
 * Handles the cancel and confirm buttons of the create-folder dialog. Confirm requires a non-empty
 * activity.folderName, then shows a loading dialog and hands the server call to
 * CreateFolderRunnable on BackgroundExecutor.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.ToastUtil;

class CreateFolderDialogClickListener implements View.OnClickListener {

    final CreateFolderActivity activity;

    CreateFolderDialogClickListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            activity.dialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            // An empty name shows a hint toast and leaves the dialog open so a name can still be
            // typed.
            if (TextUtils.isEmpty(activity.folderName)) {
                ToastUtil.show(activity, R.string.email_create_folder_hint);
            } else {
                activity.showLoadingDialog(R.string.email_create_folder_dialog_hint);
                Runnable runnable = new CreateFolderRunnable(this);
                BackgroundExecutor.execute(runnable);
                // The dialog closes as soon as the task is queued, without waiting for the result.
                activity.dialog.dismiss();
            }
        }

    }
}
