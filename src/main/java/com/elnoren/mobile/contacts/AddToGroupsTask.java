/*
 * Applies the local side of a group removal after a background request finishes. On a TData result
 * of 1, it calls deleteGroup and removeGroupPersons on the ContactManager for the named group and
 * for each non-null PersonGroup in the list, posting a ContactsChangedEvent after each one. The
 * callback then gets the raw result, unless the manager's context activity is destroyed.
 */
package com.elnoren.mobile.contacts;

import android.text.TextUtils;

import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class AddToGroupsTask extends AsyncTaskBase {

    final ContactManager owner;
    final TaskCallback callback;
    final String groupName;
    final List groups;

    AddToGroupsTask(com.elnoren.mobile.contacts.ContactManager contactmanager, TaskCallback taskcallback, String s, List list) {
        owner = contactmanager;
        callback = taskcallback;
        groupName = s;
        groups = list;
    }

    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    public void onPostExecute(Object obj) {
        // A null result skips both the local update and the callback, so the caller's
        // onPostExecute is never reached in that case.
        if (obj != null) {
            TData tdata = (TData) obj;
            if (tdata.getResult() == 1) {
                if (!TextUtils.isEmpty(groupName)) {
                    owner.deleteGroup(groupName);
                    owner.removeGroupPersons(groupName);
                    // One event is posted for the name and one for each non-null group, so a name
                    // plus three groups posts four events.
                    EventBus.getDefault().post(new ContactsChangedEvent());
                }
                if (groups != null && !groups.isEmpty()) {
                    for (int i = 0; i < groups.size(); i++) {
                        PersonGroup group = (PersonGroup) groups.get(i);
                        if (group != null) {
                            // Groups are addressed by their id turned into a string, so a group
                            // with id 7 is passed on as "7".
                            String s = group.getId() + "";
                            owner.deleteGroup(s);
                            owner.removeGroupPersons(s);
                            EventBus.getDefault().post(new ContactsChangedEvent());
                        }
                    }
                }
            }
            if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
                callback.onPostExecute(obj);
            }
        }
    }
}
