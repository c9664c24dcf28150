/*
 * Adapter callback that keeps DownloadEditFragment.selectedTasks in step with row selection and
 * refreshes the fragment's select-all label and bottom bar after changes. Adding checks membership
 * with contains, which uses equals, while removal and lookup compare task ids.
 */
package com.elnoren.mobile.downloadcenter.ui;

import com.elnoren.mobile.downloadcenter.DownloadTaskAdapter;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class EditSelectionListener implements DownloadTaskAdapter.SelectionListener {

    final DownloadEditFragment fragment;

    EditSelectionListener(DownloadEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(DownloadTask task) {
        // A task already present is ignored, and then no refresh happens.
        if (!fragment.selectedTasks.contains(task)) {
            fragment.selectedTasks.add(task);
            fragment.updateSelectAllButton();
            fragment.updateBottomBar();
        }
    }

    @Override
    public void onDeselected(DownloadTask task) {
        // Removes entries whose id equals the deselected task's id, so a different instance with
        // the same id also matches.
        for (int i = 0; i < fragment.selectedTasks.size(); i++) {
            DownloadTask item = fragment.selectedTasks.get(i);
            if (item.getId().equals(task.getId())) {
                fragment.selectedTasks.remove(i);
            }
        }
        fragment.updateSelectAllButton();
        fragment.updateBottomBar();
    }

    @Override
    public boolean isSelected(DownloadTask task) {
        // Returns true on the first id match; an empty selection gives false.
        boolean ret = false;
        for (int i = 0; i < fragment.selectedTasks.size(); i++) {
            DownloadTask item = fragment.selectedTasks.get(i);
            if (item.getId().equals(task.getId())) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
