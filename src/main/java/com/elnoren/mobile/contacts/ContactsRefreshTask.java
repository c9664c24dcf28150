/*
 * Main-thread side of refreshing person groups. On success it replaces ContactManager's static
 * group list, posts a ContactsChangedEvent and hands a copy of the list to moveGroupsRemote, then
 * reports the result to the callback.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class ContactsRefreshTask extends AsyncTaskBase {
	final ContactManager owner;
	final TaskCallback callback;

	ContactsRefreshTask(ContactManager owner, TaskCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The loading flag is cleared before any check, so it is also reset when the refresh
		// fails.
		ContactManager.groupsLoading = false;
		TDataList<PersonGroup> data = (TDataList<PersonGroup>) result;
		if (data.getResult() == 1) {
			ContactManager.groups.clear();
			ContactManager.groups.addAll(data.getData().getList());
			EventBus.getDefault().post(new ContactsChangedEvent());
			// A new ArrayList is passed, so later changes to the shared static list do not alter
			// what moveGroupsRemote received.
			owner.moveGroupsRemote(new ArrayList<>(ContactManager.groups));
		}
		// The callback is skipped when CommonUtils2 reports the owner's context as destroyed.
		if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
			callback.onPostExecute(result);
		}
	}
}
