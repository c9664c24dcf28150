/*
 * Operation callback that reaches its fragment through the listener's fragment field. On success
 * it refreshes that fragment's adapter and then shows the returned message. It does not check the
 * isSuccess flag or the resource list, and onStart and onFailure do nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.ToastUtils;

import java.util.List;

class DataLoadCallback implements ResourceManager.OperationCallback {
    final MyAndFriendsSubDataFragment.ResourceActionListener parentFragment;

    DataLoadCallback(MyAndFriendsSubDataFragment.ResourceActionListener parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean isSuccess,
                  String message) {
        parentFragment.fragment.adapter.notifyDataSetChanged();
        ToastUtils.showMessage(parentFragment.fragment.getActivity(), message);
    }

    @Override
    public void onFailure(Context context, List<Resource> resources, boolean isSuccess,
                  String message) {
    }
}
