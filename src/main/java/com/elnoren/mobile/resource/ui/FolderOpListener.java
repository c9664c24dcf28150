/*
 * Receives the outcome of the resource operation that ResourceActionListener starts. Only success
 * has an effect: it redraws the fragment's list, and start and failure do nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

import java.util.List;

class FolderOpListener implements ResourceManager.OperationCallback {
    final ResourceActionListener owner;

    FolderOpListener(ResourceActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Context context, List<Resource> resources, boolean resultHandled, String result) {
        // The resources list and result text are not read here; the adapter simply re-reads
        // whatever backing data it already holds.
        owner.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Context context, List<Resource> resources, boolean resultHandled, String result) {

    }
}
