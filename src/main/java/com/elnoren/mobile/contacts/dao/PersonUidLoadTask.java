/*
 * Loads a batch of uids from the database off the main thread, caches every person found, then
 * calls removeEntry on ContactCache for each requested uid, the same uids loadUidsInBackground
 * registered with addUid. The callback, if one was given, runs on the main thread with a null
 * result.
 */
package com.elnoren.mobile.contacts.dao;

import android.os.AsyncTask;
import android.util.Log;

import com.elnoren.mobile.contacts.ContactCache;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.TaskCallback;

import java.util.List;

class PersonUidLoadTask extends AsyncTask<Void, Void, String> {
	final PersonDao dao;
	/**
	 * Raw list that is the caller's own list after loadUidsInBackground filtered it;
	 * doInBackground reads it once the task runs.
	 */
	final List uids;
	final TaskCallback callback;

	PersonUidLoadTask(PersonDao dao, List uids, TaskCallback callback) {
		this.dao = dao;
		this.uids = uids;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		long t = System.currentTimeMillis();

		List<ContactPersonInfo> newPersons = dao.listByUids((List<String>) uids);
		for (ContactPersonInfo person : newPersons) {
			ContactCache.getInstance().addContact(person);
		}
		List<String> uidList = uids;
		for (String uid : uidList) {
			ContactCache.getInstance().removeEntry(uid);
		}
		Log.d("ContactPersonInfoDao", "loadPersonListByUidsForConversation:" + (System.currentTimeMillis() - t) + ";   listSize:" + uids.size() + ";"
				+ newPersons.size());
		return null;
	}

	@Override
	protected void onPostExecute(String s) {
		if (callback != null) {
			callback.onPostExecute(s);
		}
	}
}
