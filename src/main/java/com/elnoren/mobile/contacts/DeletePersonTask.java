package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

/**
 * Calls contactDao.toContentValues(person) off the main thread and drops its return value.
 */
class DeletePersonTask extends AsyncTask<Void, Void, Void> {
    final ContactManager owner;
    final ContactPersonInfo person;

    DeletePersonTask(ContactManager owner, ContactPersonInfo person) {
        this.owner = owner;
        this.person = person;
    }

    @Override
    protected Void doInBackground(Void... params) {
        owner.contactDao.toContentValues(person);
        return null;
    }
}
