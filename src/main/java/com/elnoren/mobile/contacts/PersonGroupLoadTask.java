/*
 * Finishes loading one person group. A null result returns early. On result code 1, the returned
 * group, if any, is added to the owner and ContactsChangedEvent is posted; the callback then
 * receives the result.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

import org.greenrobot.eventbus.EventBus;

class PersonGroupLoadTask extends AsyncTaskBase {
	final ContactManager owner;
	final TaskCallback callback;

	PersonGroupLoadTask(ContactManager owner, TaskCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {
		if (callback != null)
			callback.onPreExecute();
	}

	@Override
	public void onPostExecute(Object result) {
		// Returning here also skips the callback, so the caller sees onPreExecute without
		// onPostExecute.
		if (result == null) {
			return;
		}
		TData<PersonGroup> data = (TData<PersonGroup>) result;
		if (data.getResult() == 1) {
			PersonGroup group = data.getData();
			if (group != null) {
				// 添加到通讯录
				owner.addGroup(group);
			}
			// Posted even when the returned group is null.
			EventBus.getDefault().post(new ContactsChangedEvent());
		}
		if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
			callback.onPostExecute(result);
		}
	}
}
