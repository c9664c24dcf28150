/*
 * Finishes loading persons for groupId. On result code 1, a non-empty list is added as group
 * persons and only its first entry goes to addToFriends. An empty list calls setEachother with
 * false for groupId. ContactsChangedEvent is then posted and the callback notified.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.CommonUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class PersonLoadTask extends AsyncTaskBase {
	final ContactManager owner;
	final TaskCallback callback;
	final String groupId;

	PersonLoadTask(ContactManager owner, TaskCallback callback, String groupId) {
		this.owner = owner;
		this.callback = callback;
		this.groupId = groupId;
	}

	@Override
	public void onPreExecute() {
		if (callback != null)
			callback.onPreExecute();
	}

	@Override
	public void onPostExecute(Object result) {
		TDataList<ContactPersonInfo> data = (TDataList<ContactPersonInfo>) result;
		if (data.getResult() == 1) {
			List<ContactPersonInfo> users = data.getData().getList();
			if (!users.isEmpty()) {
				// 添加到分组好友列表
				owner.addGroupPersons(users);
				// 处理第一个人员
				owner.addToFriends(users.get(0));
			} else {
				// With no persons returned, groupId is marked false through setEachother.
				owner.setEachother(groupId, false);
			}
			// Posted on every success, whether the list was empty or not.
			EventBus.getDefault().post(new ContactsChangedEvent());
		}
		if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
			callback.onPostExecute(result);
		}
	}
}
