/*
 * Runs ContactGrouper2.groupContacts on an AsyncTask worker thread and hands the group list to an
 * optional TaskCallback. Its onPreExecute is called before the work and its onPostExecute with the
 * groups after it.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

class GroupingTask extends AsyncTask {

	final ContactGrouper2 owner;
	final TaskCallback listener;
	final List list;
	/**
	 * Passed as groupContacts' asniiIndex flag: true groups by pinyin, false puts every contact in
	 * one group.
	 */
	final boolean grouped;
	
	GroupingTask(ContactGrouper2 grouper, TaskCallback cb, List list, boolean grouped) {
		owner = grouper;
		listener = cb;
		this.list = list;
		this.grouped = grouped;
	}
	
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverGroups((ArrayList<ContactPersonGroup>) result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return groupInBackground();
	}
	
	protected ArrayList<ContactPersonGroup> groupInBackground(Void... params) {
		return owner.groupContacts(list, grouped);
	}
	
	protected void deliverGroups(ArrayList<ContactPersonGroup> result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

}
