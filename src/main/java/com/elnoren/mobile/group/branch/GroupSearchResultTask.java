/*
 * Applies one finished group search on the handler's thread: it replaces the fragment's shown
 * groups with the results, then restarts the search, reloads, or sets the footer.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

class GroupSearchResultTask implements Runnable {
    final GroupSearchTask searchTask;
    final List results;

    GroupSearchResultTask(GroupSearchTask searchTask, List<Group> results) {
        this.searchTask = searchTask;
        this.results = results;
    }

    @Override
    public void run() {
        // Cleared before the attach checks, so the flag is reset even when the screen is gone.
        searchTask.fragment.searching = false;
        if (!searchTask.fragment.isAdded()) {
            return;
        }
        if (CommonUtils2.isFinishing(searchTask.fragment.getActivity())) {
            return;
        }

        searchTask.fragment.noDataTip.setVisibility(View.GONE);
        searchTask.fragment.groups.clear();
        searchTask.fragment.groups.addAll(results);
        searchTask.fragment.adapter.notifyDataSetChanged();

        // If the keyword changed during the search, the old results stay shown until a new search
        // runs; for example, a search for "ab" followed by typing "abc" reruns with "abc".
        if (!StringUtils3.isEqual(searchTask.keyword, searchTask.fragment.keyword)) {
            searchTask.fragment.startSearch();
        } else {
            if (searchTask.fragment.groups.isEmpty()) {
                searchTask.fragment.reloadSearch();
            } else {
                // footerTrigger 1 collapses the footer; any other value expands it.
                if (searchTask.fragment.footerTrigger == 1) {
                    searchTask.fragment.footerView.collapse();
                } else {
                    searchTask.fragment.footerView.expand();
                }
            }
        }
    }
}
