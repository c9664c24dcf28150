/*
 * Callback for the ResourceManager request made by ResourceActionListener2.onOpen. On success it
 * only tells the fragment's adapter to redraw; start and failure do nothing. It edits no list
 * itself, so the redraw uses whatever data the adapter already holds.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

class SubscribeResultCallback2 implements ResourceManager.OperationCallback {
    final ResourceActionListener2 listener;

    SubscribeResultCallback2(ResourceActionListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean isDeleted, String errorMsg) {
        // The listener reference is the path to the fragment whose adapter is refreshed.
        listener.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Context context, List<Resource> failures, boolean isDeleted, String errorMsg) {
    }
}
