/*
 * Background task whose only completion step redraws the person list fragment's contacts adapter
 * once the work finishes.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;

class AdapterRefreshTask extends AsyncTaskBase {

    final PersonListFragment fragment;

    AdapterRefreshTask(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.contactsAdapter.notifyDataSetChanged();
    }
}
