/*
 * Keeps the editor activity's selectedResources list in step with the adapter's selection state,
 * matching resources by key rather than by identity. The activity's top buttons and toolbar are
 * refreshed after every change.
 */
package com.elnoren.mobile.group;

import com.elnoren.mobile.group.ui.GroupResourceAdapter;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;

class SelectionStateListener implements GroupResourceAdapter.SelectionListener {

    ResourceListEditorActivity activity;

    SelectionStateListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean isSelected(Resource resource) {
        // A linear scan in which the first entry whose key equals the resource's key counts as
        // selected.
        boolean selected = false;
        for (Iterator iterator = this.activity.selectedResources.iterator(); iterator.hasNext(); ) {
            Resource r = (Resource) iterator.next();
            if (StringUtils3.isEqual(r.getKey(), resource.getKey())) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    @Override
    public void onSelectionChanged(boolean isSelected, Resource resource) {
        // Deselecting removes only the first entry with a matching key. Selecting appends without
        // checking for an existing entry, so a resource added twice needs two deselections to
        // leave the list.
        if (!isSelected) {
            for (Iterator iterator = this.activity.selectedResources.iterator(); iterator.hasNext(); ) {
                Resource r = (Resource) iterator.next();
                if (StringUtils3.isEqual(r.getKey(), resource.getKey())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            this.activity.selectedResources.add(resource);
        }

        this.activity.updateTopButtons();
        this.activity.updateToolbar();
    }
}
