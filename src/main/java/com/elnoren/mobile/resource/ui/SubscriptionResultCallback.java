/*
 * Result callback for the sync started by ResourceActionHandler.onOpen; it shows a success toast
 * through the fragment's activity only when resourceAdded is true.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.List;

class SubscriptionResultCallback implements ResourceManager.OperationCallback {
    final ResourceActionHandler parent;
    SubscriptionResultCallback(ResourceActionHandler actionHandler) {
        parent = actionHandler;
    }

    @Override
    public void onStart() {
    }

    /**
     * The resources list and prefName are not read.
     */
    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean resourceAdded, String prefName) {
        // 同步收藏结果
        if (resourceAdded){
            ToastUtils.showToast(parent.fragment.activity, R.string.add_subscription_success);
        }
    }

    /**
     * Failures show no message, and onStart does nothing either.
     */
    @Override
    public void onFailure(Context context, List<Resource> resources, boolean resourceAdded, String errorMessage) {
    }
}
