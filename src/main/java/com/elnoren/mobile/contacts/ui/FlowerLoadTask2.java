/*
 * Background task that fills missing flower data for each listed contact off the main thread, then
 * refreshes the fragment's sorted list on the main thread once every contact has been visited.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.List;

class FlowerLoadTask2 extends AsyncTask<Void, Void, Void> {
    final ContactsListFragment2 fragment;
    final List<ContactPersonInfo> members;

    FlowerLoadTask2(ContactsListFragment2 fragment, List<ContactPersonInfo> members) {
        this.fragment = fragment;
        this.members = members;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (ContactPersonInfo cp : members) {
            // Contacts that already have flower data are skipped, so running the task again only
            // fills what is still missing.
            if (cp.getUserFlowerData() == null) {
                fragment.fillFlowerData(cp);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        fragment.refreshSortedList();
    }
}
