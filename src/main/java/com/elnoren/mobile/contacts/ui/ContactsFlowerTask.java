/*
 * Fills missing flower data for a list of persons in the background, then on the main thread hides
 * the fragment's loading view and rebuilds its grouped list. Only persons whose flower data is
 * still null go to attachFlowerData.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * 花朵数据加载任务
 */
class ContactsFlowerTask extends AsyncTask<Void, Void, Void> {
    private final ContactListFragment fragment;
    private final List persons;

    ContactsFlowerTask(ContactListFragment fragment, List persons) {
        this.fragment = fragment;
        this.persons = persons;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (persons != null) {
            try {
                // If the list changes during this loop, the caught exception ends the pass early;
                // persons not yet reached keep null flower data, and onPostExecute still runs.
                for (Object obj : persons) {
                    ContactPersonInfo person = (ContactPersonInfo) obj;
                    if (person.getUserFlowerData() == null) {
                        fragment.attachFlowerData(person);
                    }
                }
            } catch (ConcurrentModificationException e) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.refreshGroupByList();
    }
}
