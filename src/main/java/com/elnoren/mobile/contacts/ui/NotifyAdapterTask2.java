/*
 * When its task finishes, redraws AttentionMemberFragment's list by notifying the fragment's
 * adapter, whatever the result.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;

class NotifyAdapterTask2 extends AsyncTaskBase {

    final AttentionMemberFragment fragment;

    NotifyAdapterTask2(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public void onPostExecute(Object obj) {
        fragment.adapter.notifyDataSetChanged();
    }
}
