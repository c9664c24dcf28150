/*
 * Background task that replaces the stored persons with group state false by the given list,
 * deleting through contactDao first and then inserting.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import java.util.List;

class RefreshMembersTask extends AsyncTask<Void, Void, Void> {
    final ContactManager owner;
    final List<ContactPersonInfo> members;

    RefreshMembersTask(ContactManager owner, List<ContactPersonInfo> members) {
        this.owner = owner;
        this.members = members;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Replaces the stored grouped persons with the fresh list.
        owner.contactDao.deleteByGroupState(false);
        // Only rows with group state false were cleared, so rows with state true are kept
        // alongside the new members.
        owner.contactDao.insertAll(members);
        return null;
    }
}
