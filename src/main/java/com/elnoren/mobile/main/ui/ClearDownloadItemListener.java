/*
 * Keeps ClearDownloadActivity's selection in its selectedItems list for the adapter. Items are
 * matched by type plus id rather than object identity, so a row stays selected even when the list
 * holds another instance of the same item.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.main.Model.ClearCacheItem;
import com.gartetor.util.StringUtils3;

class ClearDownloadItemListener implements ClearCacheItemAdapter.ItemActionListener {

    final ClearDownloadActivity activity;

    ClearDownloadItemListener(ClearDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isItemSelected(ClearCacheItem item) {
        boolean selected = false;
        for (ClearCacheItem ci : activity.selectedItems) {
            if (ci.getItemType() == item.getItemType()
                    && StringUtils3.isEqual(ci.getItemId(), item.getItemId())) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Adds only when no matching entry exists, so repeated checks create no duplicates. It removes
     * the stored matching instance rather than the argument, and refreshes the clean button in
     * every case.
     */
    @Override
    public void setItemSelected(ClearCacheItem item, boolean selected) {
        ClearCacheItem si = null;
        for (ClearCacheItem ci : activity.selectedItems) {
            if (ci.getItemType() == item.getItemType()
                    && StringUtils3.isEqual(ci.getItemId(), item.getItemId())) {
                si = ci;
                break;
            }
        }
        if (selected) {
            if (si == null) {
                activity.selectedItems.add(item);
            }
        } else {
            if (si != null) {
                activity.selectedItems.remove(si);
            }
        }
        activity.updateCleanButton();
    }

    @Override
    public void onItemOpened(ClearCacheItem item) {
        // Only course items open. The text after the last dot is the file type, so a/b/notes.pdf
        // gives pdf; a path with no dot yields the whole path.
        if (item.getItemType() == 40960) {
            String path = item.getItemPath();
            String fileType = path.substring(path.lastIndexOf(".") + 1);
            CloudDiskUtils.openFile(activity, path, fileType);
        }
    }

}
