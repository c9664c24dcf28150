/*
 * Collect-action callback that shows the fragment's loading view at start and, on failure, hides
 * it, refreshes the adapter and shows the message as a toast.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.ResourceCollectionHelper;
import com.gartetor.util.ToastUtils;

class TopicLoadCallback implements ResourceCollectionHelper.CollectCallback {

    /**
     * The fragment is reached through this callback's fragment field rather than held directly.
     */
    final ResourceActionCallback callback;

    TopicLoadCallback(ResourceActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadStart() {
        callback.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(int i, String str) {
        callback.fragment.loadingView.setVisibility(View.GONE);
        // The list is redrawn after a failure so item views reflect the current data again.
        callback.fragment.adapter.notifyDataSetChanged();
        ToastUtils.showText(callback.fragment.getActivity(), str);
    }
}
