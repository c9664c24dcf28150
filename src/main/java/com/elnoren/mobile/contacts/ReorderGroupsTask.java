package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * After the server took the new order of the person groups, keeps that order in the cache and the
 * local table and posts a change event.
 */
class ReorderGroupsTask extends AsyncTaskBase {

    final ContactManager owner;
    final TaskCallback callback;
    final List<PersonGroup> orderGroups;

    ReorderGroupsTask(ContactManager owner, TaskCallback callback, List<PersonGroup> orderGroups) {
        this.owner = owner;
        this.callback = callback;
        this.orderGroups = orderGroups;
    }

    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    public void onPostExecute(Object obj) {
        TData tdata = (TData) obj;
        if (tdata != null && tdata.getResult() == 1) {
            ContactManager.groups.clear();
            ContactManager.groups.addAll(orderGroups);
            // The stored groups are rewritten in the new order.
            owner.moveGroupsRemote(new ArrayList<>(ContactManager.groups));
            EventBus.getDefault().post(new ContactsChangedEvent());
        }
        if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
            callback.onPostExecute(obj);
        }
    }
}
