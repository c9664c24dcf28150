package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

class DeleteGroupTask extends AsyncTask<Void, Void, Void> {
    final ContactManager owner;
    final PersonGroup group;

    DeleteGroupTask(ContactManager owner, PersonGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Lists persons by the group id turned into a string, and drops the result.
        owner.groupDao.listByPid(group.getId() + "");
        return null;
    }
}
