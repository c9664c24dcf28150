/*
 * Background task that creates a folder under the activity's lesson through FanyaApi.createFolder,
 * with the folder name passed as the first execute argument. While the request runs, the
 * activity's right button is disabled and its wait view shown. On completion both are restored;
 * the activity finishes on success, or shows the result message as a toast on failure.
 */
package com.elnoren.mobile.resource.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.api.SyncState;
import com.gartetor.util.ToastUtils;

class CreateFolderTask2 extends AsyncTask<String, Void, SyncState> {
    final CreateFolderActivity activity;

    CreateFolderTask2(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SyncState doInBackground(String... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(SyncState result) {
        onResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.rightButton.setEnabled(false);
        activity.waitView.setVisibility(View.VISIBLE);
    }

    protected SyncState sendRequest(String... params) {
        // params[0] must exist, so executing the task with no arguments throws
        // ArrayIndexOutOfBoundsException.
        return FanyaApi.createFolder(activity, activity.lesson.id, params[0], activity.listener);
    }

    protected void onResult(SyncState result) {
        super.onPostExecute(result);
        activity.rightButton.setEnabled(true);
        activity.waitView.setVisibility(View.GONE);
        if (result.success) {
            activity.finish();
        } else {
            ToastUtils.show(activity, result.message);
        }
    }
}
