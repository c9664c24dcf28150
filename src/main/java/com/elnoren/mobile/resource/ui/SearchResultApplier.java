/*
 * Replaces the fragment's displayed rows with ResourceSearchTask's matches on the UI thread,
 * redraws the adapter, and shows the tip view only when nothing matched.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import java.util.List;

class SearchResultApplier implements Runnable {
    final ResourceSearchTask task;

    SearchResultApplier(ResourceSearchTask task, List results) {
        this.task = task;
        this.results = results;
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
    }
    /**
     * Raw list filled by ResourceSearchTask; run adds its elements to displayedResources.
     */
    final List results;
}
