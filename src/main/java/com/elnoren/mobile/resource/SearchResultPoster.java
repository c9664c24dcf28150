/*
 * Runs on the handler's thread after SearchTask finishes. It copies the matches into the
 * fragment's searchResults in place, refreshes the adapter, and shows the tip view only when
 * nothing matched.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import java.util.List;

class SearchResultPoster implements Runnable {
    final SearchTask owner;
    final List results;

    SearchResultPoster(SearchTask owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        owner.fragment.searchResults.clear();
        owner.fragment.searchResults.addAll(results);
        owner.fragment.subjectAdapter.notifyDataSetChanged();

        if (owner.fragment.searchResults.isEmpty()) {
            owner.fragment.tipView.setVisibility(View.VISIBLE);
        } else {
            owner.fragment.tipView.setVisibility(View.GONE);
        }
    }
}
