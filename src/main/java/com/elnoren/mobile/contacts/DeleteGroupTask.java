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
        // Deletes the stored group by its id turned into a string.
        owner.groupDao.deleteById(group.getId() + "");
        return null;
    }
}
