/*
 * Applies LoadSubResourceTask's result on the fragment's handler. It clears searching, then,
 * unless the fragment is unavailable, replaces currentItems with the result, redraws the adapter
 * and arms the footer loader when the list is non-empty.
 */
package com.elnoren.mobile.resource.ui;

import com.gartetor.util.StringUtils3;

import java.util.List;

class UpdateListRunnable implements Runnable {
    final LoadSubResourceTask task;
    final List resources;

    UpdateListRunnable(LoadSubResourceTask outer, List res) {
        task = outer;
        resources = res;
    }

    @Override
    public void run() {
        // searching is reset before the availability check, so it ends false on every path.
        task.fragment.searching = false;
        if (!task.fragment.isUnavailable()) {
            task.fragment.currentItems.clear();
            task.fragment.currentItems.addAll(resources);
            task.fragment.adapter.notifyDataSetChanged();
            if (!task.fragment.currentItems.isEmpty()) {
                task.fragment.footerLoadView.setLoadEnable(true);
                task.fragment.footerLoadView.showLoading();
            }
            // The keyword changed while loading, so search again
            if (!StringUtils3.isSame(task.parentId, task.fragment.searchKeyword)) {
                task.fragment.performSearch();
            }
        }
    }
}
