/*
 * When this task finishes, its only effect is to tell the fragment's personAdapter that its data
 * changed, so the person list redraws.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;

class FollowAdapterRefreshTask extends AsyncTaskBase {

	final ContactPersonListFragment fragment;
	
	FollowAdapterRefreshTask(ContactPersonListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Object obj) {
		fragment.personAdapter.notifyDataSetChanged();
	}
	
}
