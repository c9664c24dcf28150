/*
 * Implements the adapter's selection handler on top of the fragment's selectedResources list,
 * matching resources by getKey. It adds and removes selections and, when a folder limit is set,
 * keeps selectedFolderCount in step for rows whose cataid is 100000017. After each change it
 * refreshes the adapter and buttons, and it answers the row checkbox listeners' limit queries from
 * fragment state.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;

class SelectionCallback implements ResourceSelectorAdapter.SelectionHandler {
    final ResourceSelectorFragment fragment;

    SelectionCallback(ResourceSelectorFragment outer) {
        fragment = outer;
    }

    @Override
    public boolean isChecked(Resource res) {
        // The scan is linear, and a resource counts as checked when any selected entry has the
        // same key, even if it is a different object.
        boolean result = false;
        for (Resource r : fragment.selectedResources) {
            if (StringUtils3.isSame(r.getKey(), res.getKey())) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onItemCheckChanged(boolean checked, Resource resource) {
        if (!checked) {
            // Only the first entry with a matching key is removed.
            Iterator<Resource> it = fragment.selectedResources.iterator();
            boolean removed = false;
            while (it.hasNext()) {
                Resource res = it.next();
                if (StringUtils3.isSame(res.getKey(), resource.getKey())) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
            // Only a folder that was actually deselected lowers the folder count
            if (removed && fragment.folderCanSelectCount > 0 && StringUtils3.isSame(resource.getCataid(), "100000017")) {
                fragment.selectedFolderCount--;
            }
        } else {
            // Adding does not look for an existing key; the checkbox listeners run their limit
            // checks before calling here.
            fragment.selectedResources.add(resource);
            if (fragment.folderCanSelectCount > 0 && StringUtils3.isSame(resource.getCataid(), "100000017")) {
                fragment.selectedFolderCount++;
            }
            // In single-selection mode a check completes the pick at once. With fromMode 1 the
            // fragment finishes with RESULT_OK; otherwise confirmSelection runs.
            if (fragment.maxCount == 1) {
                if (fragment.fromMode == 1) {
                    fragment.finishWithResult(Activity.RESULT_OK);
                } else {
                    fragment.confirmSelection();
                }
            }
        }
        fragment.refreshAdapter();
        fragment.refreshButtons();
    }

    @Override
    public int getItemState(int type) {
        // Type 1 serves SingleLimitCheckListener and type 2 serves FolderLimitCheckListener; any
        // other type yields -1.
        switch (type) {
            case 1:
                return fragment.getSelectionLimitState();
            case 2:
                return fragment.getSelectedFullFlag();
            default:
                return -1;
        }
    }

    @Override
    public int getSelectionMode() {
        return fragment.maxCount;
    }

    @Override
    public int getMaxCount() {
        return fragment.folderCanSelectCount;
    }
}
