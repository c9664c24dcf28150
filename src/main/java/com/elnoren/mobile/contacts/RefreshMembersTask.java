package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import java.util.List;

class RefreshMembersTask extends AsyncTask<Void, Void, Void> {
    final ContactManager owner;
    final List<String> members;

    RefreshMembersTask(ContactManager owner, List<String> members) {
        this.owner = owner;
        this.members = members;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Same as CacheMembersTask except for passing false. Both results are dropped.
        owner.contactDao.countByCategory(false);
        owner.contactDao.listByUids(members);
        return null;
    }
}
