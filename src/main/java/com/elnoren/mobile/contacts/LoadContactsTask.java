/*
 * Reads all groups from the group DAO on a background thread into ContactManager.groups. On the
 * main thread it then signals the callback with the value 1 and, if the list is null or empty,
 * calls fetchGroups with no callback.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import com.gartetor.task.TaskCallback;

class LoadContactsTask extends AsyncTask<Void, Integer, Void> {

    final ContactManager owner;
    final TaskCallback callback;

    LoadContactsTask(com.elnoren.mobile.contacts.ContactManager contactmanager, TaskCallback taskcallback) {
        owner = contactmanager;
        callback = taskcallback;
    }

    protected Void doInBackground(Void params[]) {
        return loadInBackground(params);
    }

    protected void onPostExecute(Void result) {
        finishLoad(result);
    }

    protected Void loadInBackground(Void params[]) {
        ContactManager.groups = owner.groupDao.listAll();
        return null;
    }

    protected void finishLoad(Void result) {
        if (callback != null) {
            // The callback gets 1 even for an empty list, before fetchGroups starts, so it cannot
            // tell a stored result from a miss.
            callback.onPostExecute(1);
        }
        if (ContactManager.groups == null || ContactManager.groups.isEmpty()) {
            owner.fetchGroups(null);
        }
    }

}
