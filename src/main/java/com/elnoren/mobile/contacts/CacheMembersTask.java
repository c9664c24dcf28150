/*
 * Background task that overwrites the stored persons with group state true, using the owner's
 * contactDao to delete them and then insert the given list.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import java.util.List;

class CacheMembersTask extends AsyncTask<Void, Void, Void> {
    final ContactManager owner;
    final List<ContactPersonInfo> members;

    CacheMembersTask(ContactManager owner, List<ContactPersonInfo> members) {
        this.owner = owner;
        this.members = members;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Replaces the stored ungrouped persons (the friends) with the fresh list.
        owner.contactDao.deleteByGroupState(true);
        // The insert runs after the delete, so the delete cannot remove the new members.
        owner.contactDao.insertAll(members);
        return null;
    }
}
