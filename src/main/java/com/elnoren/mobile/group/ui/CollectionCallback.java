/*
 * Receives the result of the collect request sent by ResourceCollectionListener.onItemOpen; on
 * success it refreshes the activity's list, marks the activity as changed and shows a success
 * toast.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.util.ToastUtils;

import java.util.List;

class CollectionCallback implements ResourceManager.OperationCallback {
    private final ResourceCollectionListener listener;

    CollectionCallback(ResourceCollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean success, String msg) {

        // Only the success flag is checked; when it is false nothing is shown, and onStart and
        // onFailure do nothing either.
        if (success) {
            listener.activity.adapter.notifyDataSetChanged();

            listener.activity.changed = true;
            ToastUtils.showMessage(listener.activity, "收藏成功");
        }
    }

    @Override
    public void onFailure(Context context, List<Resource> resources, boolean success, String msg) {

    }
}
