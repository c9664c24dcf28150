/*
 * A long press on a list row opens folder editing, in a mode chosen by the pressed resource's
 * topsign.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.resource.Resource;

class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final MyAndFriendsSubDataFragment outer;

    ItemLongClickListener2(MyAndFriendsSubDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Header rows return false so the press is not consumed. Every other row returns true,
        // even when no edit opens, as for a footer or a non-Resource item.
        if(position >= outer.listView.getHeaderViewsCount()) {
            // Positions include headers: with one header, position 1 is folderResources index 0,
            // and positions past the end of the list are skipped.
            if(position - outer.listView.getHeaderViewsCount() < outer.folderResources.size()) {
                Object obj = adapterview.getItemAtPosition(position);
                if(obj instanceof Resource) {
                    Resource resource = (Resource)obj;
                    int editMode;
                    // A topsign of 1 selects edit mode 1; any other value selects mode 0.
                    if(resource.getTopsign() == 1) {
                        editMode = 1;
                    } else {
                        editMode = 0;
                    }
                    MyAndFriendsSubDataFragment.openFolderEdit(outer, editMode);
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
