/*
 * Main-thread side of a group operation identified by groupId and groupName. When the response
 * code is 1, it has the owner remove the friend and the contacts with that id, then passes the raw
 * result to the callback.
 */
package com.elnoren.mobile.contacts;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

class GroupOperationTask extends AsyncTaskBase {
	final ContactManager owner;
	final TaskCallback callback;
	final String groupId;
	final String groupName;

	GroupOperationTask(ContactManager owner, TaskCallback callback,
			String groupId, String groupName) {
		this.owner = owner;
		this.callback = callback;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	@Override
	public void onPreExecute() {
		if (callback != null)
			callback.onPreExecute();
	}

	@Override
	public void onPostExecute(Object result) {
		TData<Object> response = (TData<Object>) result;
		if (response.getResult() == 1) {
			// The friend is removed first, then contacts are removed by uid; both calls use
			// groupId.
			owner.removeFriend(groupId, groupName);
			owner.removeContactsByUid(groupId);
		}
		// The callback still runs when the operation failed.
		if (callback != null && !CommonUtils2.isActivityDestroyed(owner.context)) {
			callback.onPostExecute(result);
		}
	}
}
