/*
 * Answers the callback from the group list already held in ContactManager.groups rather than from
 * obj. When groups exist, it wraps a copy in a TDataList with result 1; when the list is null, it
 * passes null. Without a callback nothing happens.
 */
package com.elnoren.mobile.contacts;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;

import java.util.ArrayList;

class LoadCachedContactsTask extends AsyncTaskBase {

    final ContactManager owner;
    final TaskCallback callback;

    LoadCachedContactsTask(com.elnoren.mobile.contacts.ContactManager contactmanager, TaskCallback taskcallback) {
        owner = contactmanager;
        callback = taskcallback;
    }

    public void onPostExecute(Object obj) {
        if (callback != null) {
            if (ContactManager.groups != null) {
                TDataList<PersonGroup> tdatalist = new TDataList<PersonGroup>();
                tdatalist.setResult(1);
                TList<PersonGroup> tlist = new TList<PersonGroup>();
                // The copy lets the callback's list and the shared static list change
                // independently.
                tlist.setList(new ArrayList<>(ContactManager.groups));
                tdatalist.setData(tlist);
                callback.onPostExecute(tdatalist);
            } else {
                callback.onPostExecute(null);
            }
        }
    }
}
