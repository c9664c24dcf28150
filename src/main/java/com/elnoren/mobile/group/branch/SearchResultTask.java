/*
 * Applies a finished search on the fragment's handler thread. It clears the busy flag, shows the
 * matches, and starts another search when the keyword changed meanwhile.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.gartetor.util.StringUtils;

import java.util.List;

class SearchResultTask implements Runnable {
    final SearchTask task;
    final List results;

    SearchResultTask(SearchTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        // The flag is cleared even when the fragment is finishing, so a later startSearch is not
        // blocked.
        task.fragment.searching = false;
        if (!task.fragment.isFinishing()) {
            task.fragment.promptView.setVisibility(View.GONE);
            task.fragment.groups.clear();
            task.fragment.groups.addAll(results);
            task.fragment.adapter.notifyDataSetChanged();
            // The list just shown may belong to an older keyword; the follow-up search replaces
            // it.
            if (!StringUtils.isEqual(task.keyword, task.fragment.keyword)) {
                task.fragment.startSearch();
            }
        }
    }
}
