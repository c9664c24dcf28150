/*
 * Receives a resource list and replaces the fragment's searchResources with it, then starts
 * filtering again.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.main.ResultCallback;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

class FilteredResourceCallback implements ResultCallback<Resource> {

    final NewHomeSearchFragment fragment;

    FilteredResourceCallback(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Resource> list) {
        this.fragment.searchResources.clear();
        this.fragment.searchResources.addAll(list);
        // The search re-runs with the current keyword so the filter works on the list just stored
        // rather than the old one.
        this.fragment.searchResources(this.fragment.searchKeyword);
    }
}
