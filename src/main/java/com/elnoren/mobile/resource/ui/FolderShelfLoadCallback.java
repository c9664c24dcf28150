/*
 * Wraps a ResourceApi call in the fragment's UI. onStart shows the wait view and disables the
 * right button. onComplete refreshes the list, shows the returned message, hides the wait view,
 * re-enables the button and updates the collect button. Both methods skip all UI work when the
 * fragment is unavailable.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.ResourceApi;
import com.gartetor.util.ToastUtils;

class FolderShelfLoadCallback implements ResourceApi.ApiCallback {
    final FolderShelfFragment fragment;

    FolderShelfLoadCallback(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (!fragment.isUnavailable()) {
            fragment.waitView.setVisibility(View.VISIBLE);
            fragment.rightButton.setEnabled(false);
        }
    }

    @Override
    public void onComplete(int statusCode, String message) {
        if (!fragment.isUnavailable()) {
            fragment.folderAdapter.notifyDataSetChanged();
            ToastUtils.showMessage(fragment.activity, message);
            fragment.waitView.setVisibility(View.GONE);
            fragment.rightButton.setEnabled(true);
            fragment.updateCollectButton();
        }
    }
}
