/*
 * Background task that merges a loaded page of flower data into the fragment. When the host is not
 * finishing and the result holds a non-null TList with a non-null list, it appends that list to
 * flowerDataList and then starts loadFlowersAsync. A null at any level stops it silently.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class ContactListLoadTask2 extends AsyncTaskBase {
    final ContactsListFragment2 fragment;

    ContactListLoadTask2(ContactsListFragment2 contactsListFragment) {
        this.fragment = contactsListFragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }

    @Override
    public void onPostExecute(Object obj) {
        if (!CommonUtils2.isFinishing(this.fragment.getActivity()) && obj != null) {
            // The cast assumes any non-null result is a TDataList; any other type throws
            // ClassCastException.
            TDataList tDataList = (TDataList) obj;
            if (tDataList.getData() != null) {
                TList data = tDataList.getData();
                if (data.getList() != null) {
                    this.fragment.flowerDataList.addAll(data.getList());
                    this.fragment.loadFlowersAsync();
                }
            }
        }
    }
}
