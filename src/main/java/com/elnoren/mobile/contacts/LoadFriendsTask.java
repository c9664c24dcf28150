/*
 * Handles a finished friends load. It clears the manager's loading flag, and on result 1 stores
 * the list in ContactManager.friends, marks it loaded and posts a ContactListEvent. It then passes
 * a copy of the list to deletePersonsRemote. The callback always receives the raw result.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.event.ContactListEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class LoadFriendsTask extends AsyncTaskBase {

    final ContactManager owner;
    final TaskCallback callback;

    LoadFriendsTask(com.elnoren.mobile.contacts.ContactManager contactmanager, TaskCallback taskcallback) {
        owner = contactmanager;
        callback = taskcallback;
    }

    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    public void onPostExecute(Object obj) {
        // The flag is cleared before the result is checked, so it is reset on failure as well as
        // success.
        ContactManager.friendsLoading = false;
        // obj must be a non-null TDataList, since getResult is called on it without a check.
        final TDataList<ContactPersonInfo> tdatalist = (TDataList<ContactPersonInfo>) obj;
        if (tdatalist.getResult() == 1) {
            ContactManager.friends = tdatalist.getData().getList();
            ContactManager.friendsLoaded = true;
            EventBus.getDefault().post(new ContactListEvent());
            if (ContactManager.friends != null) {
                // Handing over a copy keeps later changes to the static list out of what
                // deletePersonsRemote receives.
                owner.deletePersonsRemote(new ArrayList<>(ContactManager.friends));
            }
        }
        if (callback != null) {
            callback.onPostExecute(obj);
        }
    }
}
