package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

/**
 * Deletes one person from the stored group members off the main thread.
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
        owner.contactDao.deletePerson(person);
        return null;
    }
}
