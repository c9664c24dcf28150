/*
 * On result 1, calls updateGroupName with the stored name and new value and posts a
 * ContactsChangedEvent. It then forwards the raw result to the callback unless the manager's
 * activity is destroyed.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

import org.greenrobot.eventbus.EventBus;

class UpdateNameTask extends AsyncTaskBase {

    final ContactManager owner;
    final TaskCallback callback;
    final String name;
    final String value;

    UpdateNameTask(com.elnoren.mobile.contacts.ContactManager contactmanager, TaskCallback taskcallback, String s, String newValue) {
        owner = contactmanager;
        callback = taskcallback;
        name = s;
        value = newValue;
    }

    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    public void onPostExecute(Object obj) {
        // obj must be a non-null TData, since getResult is called on it without a check.
        TData tdata = (TData) obj;
        if (tdata.getResult() == 1) {
            owner.updateGroupName(name, value);
            EventBus.getDefault().post(new ContactsChangedEvent());
        }
        if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
            callback.onPostExecute(obj);
        }
    }
}
