/*
 * Task that shows the progress view before running, then switches the fragment into search mode,
 * refreshes its contacts person list and reloads the local list.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class ContactRefreshTask extends AsyncTaskBase {
    final PersonListFragment fragment;

    ContactRefreshTask(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        // Both the stored activity and the fragment's current attachment are checked. The progress
        // view is not hidden here.
        if (!CommonUtils2.isActivityFinishing(fragment.activity) && fragment.getActivity() != null) {
            fragment.isSearchMode = true;
            fragment.contactsPersonList.refresh();
            fragment.loadLocalList();
        }
    }
}
