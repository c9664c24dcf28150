/*
 * Task that updates CreateFolderActivity after a folder save. A non-null result is a SparseArray
 * whose first key is a status code and whose value is a message. Key 1 leads to updateResource,
 * hiding the keyboard, refreshing all resources and finishing; any other key shows the message as
 * a toast.
 */
package com.elnoren.mobile.resource.ui;

import android.util.SparseArray;
import android.view.View;

import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class FolderSaveTask extends AsyncTaskBase {
    final CreateFolderActivity activity;
    final String folderName;

    FolderSaveTask(CreateFolderActivity activity, String folderName) {
        this.activity = activity;
        this.folderName = folderName;
    }

    @Override
    public void onPreExecute() {
        activity.rightButton.setEnabled(false);
        activity.waitView.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result) {
        // Once the activity is finishing nothing is touched, so the button and wait view stay as
        // onPreExecute left them.
        if (activity.isFinishing()) {
            return;
        }
        activity.rightButton.setEnabled(true);
        activity.waitView.setVisibility(View.GONE);
        // A null result only re-enables the button and hides the wait view.
        if (result != null) {
            SparseArray<String> array = (SparseArray<String>) result;
            int key = array.keyAt(0);
            String msg = array.get(key);
            if (key == 1) {
                activity.updateResource(msg, folderName);
                activity.hideKeyboard9();
                ResourceManager.getInstance().refreshAll(activity.getApplicationContext());
                activity.finish();
            } else {
                ToastUtils.show(activity, msg);
            }
        }
    }
}
