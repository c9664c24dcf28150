/*
 * Ties a ResourceApi request to the fragment's UI. onStart shows the loading view and disables the
 * right button; onComplete redraws the list, toasts the returned message, hides the loading view,
 * re-enables the button and refreshes the favorite button.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.ResourceApi;
import com.gartetor.util.ToastUtils;

class LoadCallback implements ResourceApi.ApiCallback {
    final ResourceSelectorFragment fragment;

    LoadCallback(ResourceSelectorFragment outer) {
        fragment = outer;
    }

    @Override
    public void onStart() {
        // Both callbacks skip their UI work when isUnavailable returns true.
        if (!fragment.isUnavailable()) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.rightButton.setEnabled(false);
        }
    }

    @Override
    public void onComplete(int code, String errorMessage) {
        if (!fragment.isUnavailable()) {
            fragment.adapter.notifyDataSetChanged();
            ToastUtils.show(fragment.activity, errorMessage);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.rightButton.setEnabled(true);
            fragment.updateFavoriteButton();
        }
    }
}
