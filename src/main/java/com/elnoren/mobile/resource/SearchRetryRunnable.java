/*
 * Posted when a search is abandoned for a newer keyword; it clears searching and searches again
 * with the current keyword.
 */
package com.elnoren.mobile.resource;

class SearchRetryRunnable implements Runnable {
    final ResourceSearchTask task;

    SearchRetryRunnable(ResourceSearchTask r) {
        task = r;
    }

    public void run() {
        if (!task.activity.isFinishing()) {
            task.activity.searching = false;
            task.activity.search(task.activity.keyword);
        }
    }
}
