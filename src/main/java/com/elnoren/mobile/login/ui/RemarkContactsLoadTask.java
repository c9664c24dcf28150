/*
 * Task whose completion copies the contact groups from ContactManager into the activity's
 * totalGroups. It then refreshes the full label list so the list is redrawn from that copy.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.contacts.ContactManager;
import com.gartetor.task.AsyncTaskBase;

class RemarkContactsLoadTask extends AsyncTaskBase {

    final UserRemarkActivity activity;

    RemarkContactsLoadTask(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object obj) {
        activity.totalGroups = ContactManager.copyGroups();
        activity.refreshTotalLabels();
    }

}
