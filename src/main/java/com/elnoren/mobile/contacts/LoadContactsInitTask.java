/*
 * Reads friends and grouped persons from the contact DAO on a background thread into
 * ContactManager's static lists. Back on the main thread, it calls getFriends and fetchGroups with
 * no callback, but only when both lists came back null or empty.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

class LoadContactsInitTask extends AsyncTask<Void, Void, Void> {

    final ContactManager owner;

    LoadContactsInitTask(com.elnoren.mobile.contacts.ContactManager contactmanager) {
        owner = contactmanager;
    }

    protected Void doInBackground(Void params[]) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishLoad(aVoid);
    }

    protected Void loadInBackground(Void params[]) {
        ContactManager.friends = owner.contactDao.listByGroupState(true);
        ContactManager.groupPersons = owner.contactDao.listByGroupState(false);
        return null;
    }

    protected void finishLoad(Void result) {
        if ((ContactManager.friends == null || ContactManager.friends.isEmpty())
                && (ContactManager.groupPersons == null || ContactManager.groupPersons.isEmpty())) {
            owner.getFriends(null);
            owner.fetchGroups(null);
        }
    }

}
