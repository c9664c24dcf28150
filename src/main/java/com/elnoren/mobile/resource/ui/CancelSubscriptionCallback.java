/*
 * Counterpart of the add-subscription callback, used by ResourceItemListener.onStick. On a local
 * success it shows the cancel-subscription toast on the host activity and refreshes the fragment's
 * adapter so the rows redraw.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.List;

/**
 * 取消收藏Callback
 */
class CancelSubscriptionCallback implements ResourceManager.OperationCallback {
    final ResourceItemListener listener;

    CancelSubscriptionCallback(ResourceItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean localFlag, String msg) {
        // Only a local success (localFlag true) gets feedback; a non-local success or any failure
        // leaves the screen unchanged.
        if (localFlag) {
            ToastUtils.showToastRes(listener.owner.hostActivity, R.string.cancel_subscription);
            listener.owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Context context, List<Resource> resources, boolean localFlag, String msg) {

    }
}
