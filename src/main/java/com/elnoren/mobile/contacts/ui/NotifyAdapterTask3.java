/*
 * Refreshes the fragment's adapter when the attention load started in loadExtraInfo finishes,
 * ignoring the result itself.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;

class NotifyAdapterTask3 extends AsyncTaskBase {
    final ContactSelectFragment fragment;

    NotifyAdapterTask3(ContactSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.adapter.notifyDataSetChanged();
    }

}
