/*
 * Progress callback for collecting a resource. It shows the fragment's loading view when the
 * request starts; on failure it hides the view, redraws the adapter and shows the error message.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.ResourceCollectionHelper;
import com.gartetor.util.ToastUtils;

class ResourceOperationCallback implements ResourceCollectionHelper.CollectCallback {
    final ResourceActionCallback callback;
    
    ResourceOperationCallback(ResourceActionCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onLoadStart() {
        // Reaches the fragment through ResourceActionCallback, so it updates the fragment that
        // created that callback.
        callback.fragment.loadingView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onLoadFailed(int errorCode, String errorMessage) {
        callback.fragment.loadingView.setVisibility(View.GONE);
        callback.fragment.adapter.notifyDataSetChanged();
        ToastUtils.showError(callback.fragment.getActivity(), errorMessage);
    }
}
