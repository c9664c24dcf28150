/*
 * Receives a resource list and replaces the fragment's folderResources with it; no flag is set and
 * no search or adapter refresh follows.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.main.ResultCallback;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

class ResourceListCallback implements ResultCallback<Resource> {

    final NewHomeSearchFragment fragment;

    ResourceListCallback(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Resource> list) {
        this.fragment.folderResources.clear();
        this.fragment.folderResources.addAll(list);
    }
}
