package com.elnoren.mobile.group;

import com.elnoren.mobile.group.ui.ResourceListIntents;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * Hands the folder tree and the selected items to the move-target screen; a folder created there
 * is added to the shown folder when it is the one it was created in.
 */
class ResourceListEditorCallbacks implements ResourceListIntents.EditCallback {
    final ResourceListEditorActivity activity;

    ResourceListEditorCallbacks(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Resource getEditingResource() {
        return activity.findRootResource();
    }

    @Override
    public void replaceResource(Resource sourceResource, Resource editedResource) {
        List<Resource> children = sourceResource.getSubResource();
        if (children != null && !children.contains(editedResource)) {
            editedResource.setParent(sourceResource);
            children.add(editedResource);
        }
        if (sourceResource == activity.currentResource && !activity.resources.contains(editedResource)) {
            activity.resources.add(editedResource);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<Resource> getResourceList() {
        return activity.selectedResources;
    }
}
