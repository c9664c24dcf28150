/*
 * On result 1, replaces the contents of the shared ContactManager.groups list with the given list,
 * posts a ContactsChangedEvent and passes the list to moveGroupsRemote. The callback then gets the
 * raw result unless the manager's activity is destroyed.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ReplaceContactsTask extends AsyncTaskBase {

    final ContactManager owner;
    final TaskCallback callback;
    final List contacts;

    ReplaceContactsTask(com.elnoren.mobile.contacts.ContactManager contactmanager, TaskCallback taskcallback, List list) {
        owner = contactmanager;
        callback = taskcallback;
        contacts = list;
    }

    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    public void onPostExecute(Object obj) {
        TData tdata = (TData) obj;
        if (tdata.getResult() == 1) {
            // Clearing and refilling keeps the same list object, so every holder of
            // ContactManager.groups sees the new contents; groups must be non-null here.
            ContactManager.groups.clear();
            ContactManager.groups.addAll(contacts);
            EventBus.getDefault().post(new ContactsChangedEvent());
            // moveGroupsRemote receives the shared list itself, not a copy.
            owner.moveGroupsRemote(ContactManager.groups);
        }
        if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
            callback.onPostExecute(obj);
        }
    }
}
