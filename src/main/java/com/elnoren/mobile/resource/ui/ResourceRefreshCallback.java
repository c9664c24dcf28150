/*
 * Operation callback for SubjectListFragment that refreshes its adapter on any success, local or
 * not. It ignores start and failure, as well as the returned resources and message.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

import java.util.List;

class ResourceRefreshCallback implements ResourceManager.OperationCallback {
    final SubjectListFragment owner;

    ResourceRefreshCallback(SubjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Context c, List<Resource> r, boolean local, String msg) {
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Context c, List<Resource> r, boolean local, String msg) {

    }
}
