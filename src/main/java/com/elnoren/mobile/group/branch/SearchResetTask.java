/*
 * Posted to the fragment's handler when a search sees a newer keyword. It clears the busy flag and
 * starts a search for that keyword.
 */
package com.elnoren.mobile.group.branch;

class SearchResetTask implements Runnable {
    final SearchTask task;

    SearchResetTask(SearchTask searchTask) {
        this.task = searchTask;
    }

    @Override
    public void run() {
        task.fragment.searching = false;
        task.fragment.startSearch();
    }
}
