/*
 * Android async task that binds flower data, on a background thread, to each listed person lacking
 * it, then refreshes the person list fragment's list state on the main thread.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.List;

class SortFlowerDataLoadTask extends AsyncTask<Void, Void, Void> {

    final PersonListFragment fragment;
    final List persons;

    SortFlowerDataLoadTask(PersonListFragment fragment, List persons) {
        this.fragment = fragment;
        this.persons = persons;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (ContactPersonInfo person : (List<ContactPersonInfo>) persons) {
            // Persons that already hold flower data are skipped.
            if (person.getUserFlowerData() == null) {
                fragment.bindFlowerData(person);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.refreshListState();
    }

}
