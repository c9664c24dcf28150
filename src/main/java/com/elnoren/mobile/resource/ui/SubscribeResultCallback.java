/*
 * Reacts to a finished subscribe from ResourceManager. Only when ignore is true does it show
 * add_subscription_success, and on an isHisSubscribe page it then also refreshes the list and the
 * collect button. The start and failure callbacks are empty, so a failed subscribe shows nothing
 * here.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.List;

class SubscribeResultCallback implements ResourceManager.OperationCallback {
    final FolderShelfFragment fragment;

    SubscribeResultCallback(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Context context, List<Resource> results, boolean ignore, String message) {
        if (ignore) {
            ToastUtils.showResToast(fragment.activity, R.string.add_subscription_success);
            if (fragment.isHisSubscribe) {
                fragment.folderAdapter.notifyDataSetChanged();
                fragment.updateCollectButton();
            }
        }
    }

    @Override
    public void onFailure(Context context, List<Resource> results, boolean ignore, String message) {
    }
}
