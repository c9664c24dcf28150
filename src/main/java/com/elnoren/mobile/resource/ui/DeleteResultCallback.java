/*
 * Operation callback for a deletion. It shows a toast with the returned message only when
 * onSuccess reports isSuccess as true, using the activity of the fragment reached through the
 * listener. A false flag, onStart and onFailure all pass silently and refresh nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.util.ToastUtils;

import java.util.List;

class DeleteResultCallback implements ResourceManager.OperationCallback {
    final MyAndFriendsSubDataFragment.ItemActionListener parentFragment;

    DeleteResultCallback(MyAndFriendsSubDataFragment.ItemActionListener parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean isSuccess,
                  String message) {
        if (isSuccess) {
            ToastUtils.showToast(parentFragment.fragment.activity, message);
        }
    }

    @Override
    public void onFailure(Context context, List<Resource> resources, boolean isSuccess, String message) {
    }
}
