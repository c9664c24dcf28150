/*
 * Background task that acts only when it finishes: it makes the fragment's person adapter redraw
 * from its current data, whatever the result is. personAdapter must be set by then.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;

class ContactAdapterRefreshTask extends AsyncTaskBase {
    final ContactsListFragment2 fragment;

    ContactAdapterRefreshTask(ContactsListFragment2 contactsListFragment) {
        this.fragment = contactsListFragment;
    }

    @Override
    public void onPostExecute(Object obj) {
        this.fragment.personAdapter.notifyDataSetChanged();
    }
}
