/*
 * Android async task that fills in missing flower data for the given persons on a background
 * thread, then redraws the search fragment's adapter on the main thread.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.List;

class FlowerDataLoadTask extends AsyncTask<Void, Void, Void> {
    final GroupMemberSearchFragment fragment;
    final List persons;

    FlowerDataLoadTask(GroupMemberSearchFragment fragment, List persons) {
        this.fragment = fragment;
        this.persons = persons;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (ContactPersonInfo person : (List<ContactPersonInfo>) persons){
            // Persons that already have flower data are left alone, so only missing data is
            // fetched.
            if(person.getUserFlowerData() == null) {
                fragment.attachFlowerData(person);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.adapter.notifyDataSetChanged();
    }
}
