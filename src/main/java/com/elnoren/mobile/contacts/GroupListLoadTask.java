/*
 * Main-thread side of loading group persons. On result code 1 it replaces ContactManager's static
 * groupPersons cache with the returned list and passes a copy to deleteFriendsRemote, then
 * notifies the callback.
 */
package com.elnoren.mobile.contacts;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;

class GroupListLoadTask extends AsyncTaskBase {
	final ContactManager owner;
	final TaskCallback callback;

	GroupListLoadTask(ContactManager owner, TaskCallback callback) {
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
		// Expects the background work to have returned a TDataList of persons.
		TDataList<ContactPersonInfo> data = (TDataList<ContactPersonInfo>) result;
		if (data.getResult() == 1) {
			ContactManager.groupPersons.clear();
			// 缓存到内存
			ContactManager.groupPersons.addAll(data.getData().getList());
			// Runs after the cache is refilled and receives a new ArrayList, so later changes to
			// the cache do not reach it.
			owner.deleteFriendsRemote(new ArrayList<>(ContactManager.groupPersons));
		}
		if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
			callback.onPostExecute(result);
		}
	}
}
