/*
 * Writes the persons to the owner's PersonDao off the main thread, then in onPostExecute hands the
 * same list to the optional callback. ContactPersonLoader.saveToStore creates it once a batch has
 * completed.
 */
package com.elnoren.mobile.contacts.cache;

import android.os.AsyncTask;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.TaskCallback;

import java.util.List;

class SaveContactsTask extends AsyncTask<Void, Void, Void> {
    final ContactPersonLoader owner;
    final List<ContactPersonInfo> persons;
    final TaskCallback callback;

    SaveContactsTask(ContactPersonLoader owner, List<ContactPersonInfo> list, TaskCallback callback) {
        this.owner = owner;
        this.persons = list;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        owner.contactStore.saveAll(persons);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onPostExecute(persons);
        }
    }
}
