/*
 * Runs a keyword search against the contact store on a background thread, stores the hits on the
 * owner, then posts a FetchResultPoster to the owner's handler to deliver them.
 */
package com.elnoren.mobile.main;

class ContactFetchTask implements Runnable {
    final RecentContactsLoader owner;
    final String keyword;

    ContactFetchTask(RecentContactsLoader owner, String keyword) {
        this.owner = owner;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        owner.fetchedContacts = owner.contactStore.searchVisible(keyword);
        owner.handler.post(new FetchResultPoster(this));
    }
}
