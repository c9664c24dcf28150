/*
 * Saves one person through the owner's contactDao on an AsyncTask background thread, which keeps
 * the database write off the main thread.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

class SavePersonTask extends AsyncTask<Void, Void, Void> {
    final ContactManager owner;
    final ContactPersonInfo person;

    SavePersonTask(ContactManager owner, ContactPersonInfo person) {
        this.owner = owner;
        this.person = person;
    }

    @Override
    protected Void doInBackground(Void... params) {
        owner.contactDao.savePerson(person);
        return null;
    }
}
