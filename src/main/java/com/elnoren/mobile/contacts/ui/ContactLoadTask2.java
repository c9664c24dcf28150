/*
 * Background task that shows the fragment's progress bar before it runs and ignores its own
 * result. When it finishes and the host activity is not finishing, it sets refreshing, starts the
 * list refresh and calls fetchPersons, in that order.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class ContactLoadTask2 extends AsyncTaskBase {
    final ContactsListFragment2 fragment;

    ContactLoadTask2(ContactsListFragment2 contactsListFragment) {
        this.fragment = contactsListFragment;
    }

    @Override
    public void onPreExecute() {
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object obj) {
        if (!CommonUtils2.isFinishing(this.fragment.hostActivity)) {
            this.fragment.refreshing = true;
            this.fragment.personList.startRefresh();
            this.fragment.fetchPersons();
        }
    }
}
