/*
 * Add callback for ResourceAddLoader that reports only failures: the adding phase is ignored, a
 * success stays silent, and a failed add shows its message as an error toast.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.ToastUtils;

class ResourceDownloadListener implements ResourceAddLoader.AddCallback {
    final ResourceFragment fragment;

    ResourceDownloadListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceAdding(String action, Resource resource, int statusCode) {
    }

    @Override
    public void onResourceAdded(boolean success, String msg, String action, Resource resource, int statusCode) {
        // Nothing is shown once the fragment is finishing.
        if (fragment.isFinishing()) return;

        if (!success) {
            ToastUtils.showErrorMessage(fragment.getContext(), msg);
        }
    }
}
