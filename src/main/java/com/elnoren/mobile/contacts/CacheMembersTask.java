package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import java.util.List;

class CacheMembersTask extends AsyncTask<Void, Void, Void> {
    final ContactManager owner;
    final List<String> members;

    CacheMembersTask(ContactManager owner, List<String> members) {
        this.owner = owner;
        this.members = members;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Both results are dropped. The only difference from RefreshMembersTask is the true flag.
        owner.contactDao.countByCategory(true);
        owner.contactDao.listByUids(members);
        return null;
    }
}
