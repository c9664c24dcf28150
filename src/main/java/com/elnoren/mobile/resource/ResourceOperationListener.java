/*
 * Shows the fragment's loading view during a resource operation and hides it when the operation
 * ends. Status 1 triggers a full reload of resources, and any other status shows a toast with the
 * server's message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class ResourceOperationListener implements ResourceRedCountManager.ResourceLoadCallback {
    final MyCourseFragment fragment;

    ResourceOperationListener(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onLoadStart() {
        // Unlike onLoadComplete, this skips the isFinishing check, so loadingView must already
        // exist when the operation starts.
        this.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete(Resource resource, Result result) {
        if (!this.fragment.isFinishing()) {
            this.fragment.loadingView.setVisibility(View.GONE);
            if (result.getStatus() == 1) {
                this.fragment.loadResources();
            } else {
                ToastUtils.showToast(this.fragment.getActivity(), result.getMessage());
            }
        }
    }
}
