/*
 * Applies search results on the main thread: it replaces the fragment's list, refreshes the
 * adapter and shows the search_none message when nothing matched. It then clears the searching
 * flag and starts a new search if the keyword changed since this one began, so the latest typed
 * keyword is applied.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.List;

class SearchResultUpdater implements Runnable {
    SearchResultUpdater(ResourceSearchTask task, List list, String s) {
        this.task = task;
        searchResults = list;
        keyword = s;
    }

    final ResourceSearchTask task;
    final List searchResults;
    final String keyword;

    public void run() {
        if (!task.activity.isFinishing()) {
            task.activity.resources.clear();
            task.activity.resources.addAll(searchResults);
            task.activity.adapter.notifyDataSetChanged();
            if (task.activity.resources.isEmpty()) {
                task.activity.messageView.setText(R.string.search_none);
                task.activity.messageView.setVisibility(View.VISIBLE);
            } else {
                task.activity.messageView.setVisibility(View.GONE);
            }
            task.activity.updateLoadMoreState();
            task.activity.searching = false;
            if (!StringUtils3.isEqual(keyword, task.activity.keyword)) {
                task.activity.search(task.activity.keyword);
            }
        }
    }
}
