/*
 * Drives MineFragment's loading view and list while a resource's collection is cancelled through
 * ResourceCollectionHelper.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.util.ToastUtils;

class RemoveResourceCallback implements ResourceCollectionHelper.CollectCallback {

    final MineActionHandler owner;

    RemoveResourceCallback(MineActionHandler o) {
        this.owner = o;
    }

    @Override
    public void onLoadStart() {
        owner.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(int code, String error) {
        // On failure the loading view is hidden, the list is redrawn and the error text is shown
        // as a toast.
        owner.fragment.loadingView.setVisibility(View.GONE);
        owner.fragment.adapter.notifyDataSetChanged();
        ToastUtils.show(owner.fragment.getActivity(), error);
    }
}
