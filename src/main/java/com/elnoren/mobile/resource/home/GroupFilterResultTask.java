/*
 * Publishes a finished group filter to the fragment: all matches go to deletableGroups, the first
 * five go to folderGroups, and the adapter is refreshed. GroupFilterTask posts it to the
 * fragment's handler, and it reaches the fragment through that task.
 */
package com.elnoren.mobile.resource.home;

import java.util.List;

class GroupFilterResultTask implements Runnable {

    final GroupFilterTask task;

    final List results;

    GroupFilterResultTask(GroupFilterTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        this.task.fragment.folderGroups.clear();
        this.task.fragment.deletableGroups.clear();
        this.task.fragment.deletableGroups.addAll(this.results);
        // show at most five results in the overview
        if (this.results != null && this.results.size() < 5) {
            // Example: with 3 matches, all 3 are shown; with 8 matches, all 8 stay in
            // deletableGroups but only the first 5 go to folderGroups.
            this.task.fragment.folderGroups.addAll(this.results);
        } else {
            this.task.fragment.folderGroups.addAll(this.results.subList(0, 5));
        }
        this.task.fragment.contactItems.clear();
        this.task.fragment.marketItems.clear();
        if (!this.task.fragment.folderGroups.isEmpty()) {
            // The group separator row is added only when at least one group is shown, so an empty
            // result has no header.
            this.task.fragment.contactItems.add(this.task.fragment.groupSeparator);
        }
        this.task.fragment.adapter.notifyDataSetChanged();
        this.task.fragment.hasSearched = true;
        // hasSearched is set before updateEmptyState, so that call sees the search as done.
        this.task.fragment.updateEmptyState();
    }
}
