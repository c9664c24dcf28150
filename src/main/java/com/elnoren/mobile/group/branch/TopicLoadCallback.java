package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.ResourceCollectionHelper;
import com.gartetor.util.ToastUtils;

class TopicLoadCallback implements ResourceCollectionHelper.CollectCallback {

    final ResourceActionCallback callback;

    TopicLoadCallback(ResourceActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.fragment.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(int i, String str) {
        callback.fragment.progressView.setVisibility(View.GONE);
        callback.fragment.adapter.notifyDataSetChanged();
        ToastUtils.showText(callback.fragment.getActivity(), str);
    }
}
