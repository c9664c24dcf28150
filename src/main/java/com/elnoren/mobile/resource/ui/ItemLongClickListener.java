/*
 * A long press on a resource row opens the fragment's edit mode, passing 1 when the resource's
 * topsign is 1 and 0 otherwise.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.resource.Resource;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FolderShelfFragment fragment;

    ItemLongClickListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count turns the list position into an index in resources, so rows
        // past the end are ignored. On an isHisSubscribe page nothing opens, but the press is
        // still consumed.
        if (!fragment.isHisSubscribe && position - fragment.folderListView.getHeaderViewsCount() < fragment.resources.size()) {
            Object object = parent.getItemAtPosition(position);
            if (object instanceof Resource) {
                Resource resource = (Resource) object;
                fragment.openEditMode(resource.getTopsign() == 1 ? 1 : 0);
            }
        }
        return true;
    }
}
