/*
 * Api callback that shows the fragment's progress bar when a call starts. On completion it hides
 * the bar, refreshes the adapter and shows errorMsg as a message. It does this whatever result
 * code arrives.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.ResourceApi;
import com.gartetor.util.ToastUtils;

class LoadProgressCallback implements ResourceApi.ApiCallback {
    final MyAndFriendsSubDataFragment.ResourceActionListener parentFragment;

    LoadProgressCallback(MyAndFriendsSubDataFragment.ResourceActionListener parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onStart() {
        parentFragment.fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(int result, String errorMsg) {
        parentFragment.fragment.progressBar.setVisibility(View.GONE);
        parentFragment.fragment.adapter.notifyDataSetChanged();
        ToastUtils.showMessage(parentFragment.fragment.getActivity(), errorMsg);
    }
}
