/*
 * Item-option callbacks for the resource editor's adapter. Opening and editing do nothing here,
 * while the delete, move and edit checks defer to the activity.
 */
package com.elnoren.mobile.group;

import com.elnoren.mobile.group.ui.GroupResourceAdapter;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;

class ResourceActionListener implements GroupResourceAdapter.ItemOptionListener {

    ResourceListEditorActivity activity;

    ResourceActionListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemOpen(Resource resource) {

    }

    @Override
    public void onItemEdit(Resource resource) {

    }

    @Override
    public void onItemDelete(Resource resource) {
        // Only resources with cataid "100000017" trigger adjustSelection; deleting any other
        // resource changes nothing here.
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            this.activity.adjustSelection(resource);
        }
    }

    @Override
    public boolean canMove(Resource resource) {
        return this.activity.isValidTarget(resource);
    }

    @Override
    public boolean canEdit(Resource resource) {
        // Returns whatever the activity's isNotSelected reports for this resource.
        return this.activity.isNotSelected(resource);
    }
}
