/*
 * Runs on the owner's handler thread after a background fetch and rebuilds the merged list, with
 * fetched contacts first and recent contacts after, before handing it to the callback.
 */
package com.elnoren.mobile.main;

class FetchResultPoster implements Runnable {
    final ContactFetchTask task;

    FetchResultPoster(ContactFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The same merged list object is reused for every search, so it is cleared before
        // refilling.
        task.owner.mergedContacts.clear();
        task.owner.mergedContacts.addAll(task.owner.fetchedContacts);
        // Clearing the busy flag here is what lets the next search call start a new fetch.
        task.owner.loading = false;
        task.owner.mergedContacts.addAll(task.owner.recentContacts);
        task.owner.callback.onResult(task.owner.mergedContacts);
    }
}
