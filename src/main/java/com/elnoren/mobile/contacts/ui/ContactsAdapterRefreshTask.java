/*
 * Task whose only work on completion is to make the fragment's person adapter redraw; the result
 * it receives is ignored.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;

/**
 * 联系人适配器刷新任务
 */
class ContactsAdapterRefreshTask extends AsyncTaskBase {
    private final ContactListFragment fragment;

    ContactsAdapterRefreshTask(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.personAdapter.notifyDataSetChanged();
    }
}
