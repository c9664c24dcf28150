/*
 * Filters the fragment's flatResources by parentId and installs the result as the children of
 * rootResource, then posts the list update to the fragment's handler. A null filter result instead
 * clears the searching flag and posts LoadFailureRunnable.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

class LoadSubResourceTask implements Runnable {
    final ResourceSelectorFragment fragment;
    final String parentId;

    LoadSubResourceTask(ResourceSelectorFragment outer, String parentId) {
        fragment = outer;
        this.parentId = parentId;
    }

    @Override
    public void run() {
        List<Resource> result = fragment.filterResources(parentId, fragment.flatResources);
        if (result == null) {
            fragment.searching = false;
            fragment.handler.post(new LoadFailureRunnable(this));
        } else {
            // The child list is created on first use and cleared before each fill, so repeated
            // runs replace the children rather than append to them.
            if (fragment.rootResource.getSubResource() == null) {
                fragment.rootResource.setSubResource(new ArrayList<>());
            }
            fragment.rootResource.getSubResource().clear();
            // Each child gets rootResource as its parent before it is added.
            for (Resource r : result) {
                r.setParent(fragment.rootResource);
            }
            fragment.rootResource.getSubResource().addAll(result);
            fragment.handler.post(new UpdateListRunnable(this, result));
        }
    }
}
