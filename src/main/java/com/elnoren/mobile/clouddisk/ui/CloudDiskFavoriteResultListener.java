/*
 * Receives the outcome of the cloud disk favorite task's submission: it shows the loading view
 * when submission starts, then hides it, refreshes the file list and shows a toast when the result
 * arrives.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

class CloudDiskFavoriteResultListener implements ResourceManager.ResourceLoadCallback {

    final CloudDiskFavoriteTask task;

    CloudDiskFavoriteResultListener(CloudDiskFavoriteTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        task.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Context context, boolean success, String errorMessage) {
        // The refresh broadcast goes out before the destroyed check, so other screens are told to
        // reload even if this activity is already gone.
        MyAndFriendsSubDataFragment.broadcastRefresh(context);
        if (CommonUtils2.isActivityDestroyed(task.activity)) {
            return;
        }
        task.activity.loadingView.setVisibility(View.GONE);
        task.activity.listView.refresh();
        // The success toast is shown only on success; otherwise the error message is shown.
        if (success) {
            ToastUtils.showToast(task.activity, "收藏成功");
        } else if (errorMessage != null) {
            ToastUtils.showToast(task.activity, errorMessage);
        }
    }
}
