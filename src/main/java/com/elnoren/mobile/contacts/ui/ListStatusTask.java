/*
 * Callback for the contact sync that ContactsActivity2 starts when no departments are stored. It
 * ignores the result, returns early once the host activity is destroyed, then counts departments
 * in the local database again and reveals the organization row if there are any.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

/**
 * After the first contacts sync, shows the organization row once departments are stored.
 */
class ListStatusTask extends AsyncTaskBase {

    final ContactsActivity2 fragment;

    ListStatusTask(ContactsActivity2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            return;
        }
        if (fragment.deptDbManager.countDepartments(true) > 0) {
            fragment.organizationItem.setVisibility(View.VISIBLE);
        }
    }
}
