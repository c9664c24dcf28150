/*
 * Applies LocalSearchTask's matches on the UI thread: it replaces displayedResources, redraws the
 * adapter, toggles the empty tip and then clears searching. If the keyword the results were
 * computed for differs from the fragment's current keyword, it starts a new search at once, so
 * typing during a search still ends on the latest query.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.gartetor.util.StringUtils3;

import java.util.List;

class SearchResultUpdater implements Runnable {
    final LocalSearchTask task;
    final List results;
    final String keyword;

    SearchResultUpdater(LocalSearchTask task, List results, String keyword) {
        this.task = task;
        this.results = results;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        task.fragment.displayedResources.clear();
        task.fragment.displayedResources.addAll(results);
        task.fragment.adapter.notifyDataSetChanged();
        if (task.fragment.displayedResources.isEmpty()) {
            task.fragment.tipView.setVisibility(View.VISIBLE);
        } else {
            task.fragment.tipView.setVisibility(View.GONE);
        }
        // Must be cleared before performSearch, which returns immediately while the flag is set.
        task.fragment.searching = false;
        if (!StringUtils3.isEqual(keyword, task.fragment.searchKeyword)) {
            task.fragment.performSearch();
        }
    }
}
