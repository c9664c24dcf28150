/*
 * Operation callback that reacts only to success, toasting the message the manager passes along;
 * start and failure do nothing.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.util.ToastUtils;

import java.util.List;

class ResourceOperationListener2 implements ResourceManager.OperationCallback {
    final ResourceFragment fragment;

    ResourceOperationListener2(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean isMove, String msg) {
        // The toast uses the fragment's activity rather than the context argument.
        ToastUtils.showErrorMessage(fragment.getActivity(), msg);
    }

    @Override
    public void onFailure(Context context, List<Resource> resources, boolean isMove, String msg) {

    }
}
