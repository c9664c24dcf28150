/*
 * Background task that clears every stored PersonGroup through groupDao.deleteAll and then inserts
 * the given groups, replacing the stored groups wholesale.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import java.util.List;

class ReplaceMembersTask extends AsyncTask<Void, Void, Void> {
    final ContactManager owner;
    final List<PersonGroup> members;

    ReplaceMembersTask(ContactManager owner, List<PersonGroup> members) {
        this.owner = owner;
        this.members = members;
    }

    @Override
    protected Void doInBackground(Void... params) {
        owner.groupDao.deleteAll();
        owner.groupDao.insertAll(members);
        return null;
    }
}
