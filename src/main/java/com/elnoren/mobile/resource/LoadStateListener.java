/*
 * Tracks a ResourceManager load for the fragment. The retry view is hidden when loading begins and
 * the loading view when it ends. On a failure with no data, the error and a retry view are shown.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.util.ToastUtils;

class LoadStateListener implements ResourceManager.LoadCallback {
    final ResourceFragment fragment;

    LoadStateListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.reloadView.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(boolean success, String msg) {
        // 已经销毁
        if (fragment.isFinishing()) return;

        fragment.loadingView.setVisibility(View.GONE);
        // Failure alone is not enough: if currentResource still has sub-resources, the old list
        // stays on screen with no error.
        if (!success && (fragment.currentResource.getSubResource() == null || fragment.currentResource.getSubResource().isEmpty())) {
            // 加载失败,且真的没有数据
            ToastUtils.showErrorMessage(fragment.getContext(), msg);
            fragment.reloadView.setVisibility(View.VISIBLE);
            // Each such failure installs a new RetryClickListener2, which restarts the load.
            fragment.reloadView.setOnClickListener(new RetryClickListener2(this));
        }
    }
}
