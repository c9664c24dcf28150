/*
 * Connects the resource list edit flow to the group resource activity. The root resource is the
 * one being edited, selectedResources is handed over as the list itself, and each replacement goes
 * to attachResource with the old and new resource.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.Resource;

import java.util.List;

class GroupResourceEditCallback implements ResourceListIntents.EditCallback {
    final GroupResourceActivity activity;

    GroupResourceEditCallback(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Resource getEditingResource() {
        return activity.rootResource;
    }

    @Override
    public List<Resource> getResourceList() {
        return activity.selectedResources;
    }

    @Override
    public void replaceResource(Resource oldRes, Resource newRes) {
        activity.attachResource(oldRes, newRes);
    }
}
