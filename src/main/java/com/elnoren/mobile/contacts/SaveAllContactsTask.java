/*
 * Writes a copy of ContactManager.groupPersons to the contact DAO through replaceGrouped on a
 * background thread, with no completion step. groupPersons must be non-null when it runs.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import java.util.ArrayList;

class SaveAllContactsTask extends AsyncTask<Void, Void, Void> {

    final ContactManager owner;

    SaveAllContactsTask(com.elnoren.mobile.contacts.ContactManager contactmanager) {
        owner = contactmanager;
    }

    protected Void doInBackground(Void params[]) {
        return saveInBackground(params);
    }

    protected Void saveInBackground(Void params[]) {
        owner.contactDao.replaceGrouped(new ArrayList<>(ContactManager.groupPersons));
        return null;
    }

}
