/*
 * Async task whose only work happens on completion: it tells the fragment's person adapter that
 * its data changed, so the list redraws.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;

class NotifyAdapterTask4 extends AsyncTaskBase {
    final ContactPersonListFragment fragment;

    NotifyAdapterTask4(ContactPersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.personAdapter.notifyDataSetChanged();
    }
}
