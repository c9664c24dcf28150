/*
 * In the background, attaches flower data to each person in the given list who lacks it.
 * Afterwards, on the main thread, it asks AttentionMemberFragment to refresh its list view.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.List;

class LoadFlowerDataTask extends AsyncTask {

    final AttentionMemberFragment fragment;
    final List list;

    LoadFlowerDataTask(AttentionMemberFragment contactslistfragment, List list) {

        super();
        fragment = contactslistfragment;
        this.list = list;
    }

    @Override
    protected Object doInBackground(Object[] aobj) {
        // The raw overrides only cast and forward to the typed Void overloads.
        return doInBackground((Void[]) aobj);
    }

    protected Void doInBackground(Void... avoid) {
        for (ContactPersonInfo contactpersoninfo : (List<ContactPersonInfo>) list) {
            // Persons who already carry data are skipped, so running the task again fetches only
            // what is missing; attachFlowerData runs off the main thread.
            if (contactpersoninfo.getUserFlowerData() == null) {
                fragment.attachFlowerData(contactpersoninfo);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        onPostExecute((Void) obj);
    }

    protected void onPostExecute(Void void1) {
        fragment.updateListView();
    }
}
