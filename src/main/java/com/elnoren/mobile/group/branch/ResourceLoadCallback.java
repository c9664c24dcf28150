/*
 * Passes every non-empty batch of loaded resources to the owning GroupResourcePicker's
 * uploadResources.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

class ResourceLoadCallback extends EmptyChildrenLoadListener {
    final GroupResourcePicker owner;

    ResourceLoadCallback(GroupResourcePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onResourcesLoaded(List<Resource> resources) {
        // The batch is copied and the given list is cleared before uploadResources runs, so the
        // owner receives a separate list. Null or empty batches are ignored.
        if (resources != null && !resources.isEmpty()) {
            List<Resource> temp = new ArrayList<>();
            temp.addAll(resources);
            resources.clear();
            owner.uploadResources(temp);
        }
    }
}
