/*
 * Fills in missing flower data for a list of contacts off the main thread, then refreshes the
 * fragment's list state back on the main thread.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.List;

class LoadFlowerDataTask2 extends AsyncTask<Void, Void, Void> {
    final ContactPersonListFragment owner;
    final List list;

    LoadFlowerDataTask2(ContactPersonListFragment fragment, List list) {
        this.owner = fragment;
        this.list = list;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadFlowerData(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onFlowerDataLoaded(aVoid);
    }

    protected Void loadFlowerData(Void... voidArr) {
        for (ContactPersonInfo contactPersonInfo : (List<ContactPersonInfo>) this.list) {
            // Only people without flower data are passed to attachFlower, so entries that are
            // already filled are left alone. This loop runs on the background thread, so
            // attachFlower must not touch views.
            if (contactPersonInfo.getUserFlowerData() == null) {
                this.owner.attachFlower(contactPersonInfo);
            }
        }
        return null;
    }

    protected void onFlowerDataLoaded(Void result) {
        this.owner.refreshListState();
    }
}
