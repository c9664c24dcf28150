/*
 * On result 1, hands the stored contacts to ContactManager.addFriends and posts a
 * ContactsChangedEvent. The callback then gets the raw result while the manager's activity is
 * alive. What gets added is the list given to the constructor, not data from the response.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.CommonUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class SaveContactListTask extends AsyncTaskBase {

    final ContactManager owner;
    final TaskCallback callback;
    final List contacts;//名单

    SaveContactListTask(com.elnoren.mobile.contacts.ContactManager contactmanager, TaskCallback taskcallback, List list) {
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
        // obj must be a non-null TDataList, and only its result code is read.
        final TDataList<ContactPersonInfo> tdatalist = (TDataList<ContactPersonInfo>) obj;
        if (tdatalist.getResult() == 1) {
            owner.addFriends(contacts);
            EventBus.getDefault().post(new ContactsChangedEvent());
        }
        if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
            callback.onPostExecute(obj);
        }
    }
}
