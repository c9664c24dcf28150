/*
 * Publishes a finished resource filter: noteFolderResources gets every match, filteredResources
 * gets the first five, and the adapter is refreshed. ResourceFilterTask posts it through the
 * fragment's handler.
 */
package com.elnoren.mobile.resource.home;

import java.util.List;

class ResourceFilterResultTask implements Runnable {

    final ResourceFilterTask task;

    final List results;

    ResourceFilterResultTask(ResourceFilterTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        this.task.fragment.filteredResources.clear();
        this.task.fragment.noteFolderResources.clear();
        this.task.fragment.noteFolderResources.addAll(this.results);
        // show at most five results in the overview
        if (this.results != null && this.results.size() < 5) {
            // Example: with 2 matches, both are shown; with 7 matches, all 7 stay in
            // noteFolderResources but only the first 5 go to filteredResources.
            this.task.fragment.filteredResources.addAll(this.results);
        } else {
            this.task.fragment.filteredResources.addAll(this.results.subList(0, 5));
        }
        this.task.fragment.bookRoomItems.clear();
        this.task.fragment.resourceItems.clear();
        if (!this.task.fragment.filteredResources.isEmpty()) {
            // The course separator is added only when at least one resource is shown.
            this.task.fragment.bookRoomItems.add(this.task.fragment.courseSeparator);
        }
        this.task.fragment.adapter.notifyDataSetChanged();
        this.task.fragment.hasResultsShown = true;
        // hasResultsShown is set first, so updateEmptyState sees the finished search.
        this.task.fragment.updateEmptyState();
    }
}
