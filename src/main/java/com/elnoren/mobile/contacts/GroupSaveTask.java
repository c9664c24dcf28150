/*
 * Finishes a group save. On result code 1 it adds the returned persons both as group persons and
 * as friends, shows any server message, and posts ContactsChangedEvent and ContactListEvent.
 * Otherwise it shows the error message or a default text. The callback runs in both cases.
 */
package com.elnoren.mobile.contacts;

import android.text.TextUtils;

import com.elnoren.mobile.contacts.event.ContactListEvent;
import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class GroupSaveTask extends AsyncTaskBase {
	final ContactManager owner;
	final TaskCallback callback;

	GroupSaveTask(ContactManager owner, TaskCallback callback) {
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
		TDataList<ContactPersonInfo> data = (TDataList<ContactPersonInfo>) result;
		if (data.getResult() == 1) {
			List<ContactPersonInfo> persons = data.getData().getList();
			// A null or empty list skips both adds, but the message is still shown and both events
			// are still posted.
			if (persons != null && !persons.isEmpty()) {
				// 添加分组好友
				owner.addGroupPersons(persons);
				// 添加好友
				owner.addFriends(persons);
			}
			String msg = data.getMsg();
			// No toast is shown when the success message is empty.
			if (!TextUtils.isEmpty(msg))
				ToastUtils.show(owner.context, msg);
			EventBus.getDefault().post(new ContactsChangedEvent());
			EventBus.getDefault().post(new ContactListEvent());
		} else {
			String msg = data.getErrorMsg();
			if (TextUtils.isEmpty(msg))
				msg = "分组失败";
			ToastUtils.show(owner.context, msg);
		}
		// Skipped when CommonUtils2 reports the owner's context as destroyed.
		if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
			callback.onPostExecute(result);
		}
	}
}
