/*
 * When this task finishes, it reloads the fragment's local persons. It returns without doing
 * anything if the activity was destroyed or the fragment no longer has an activity.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class FollowRefreshTask extends AsyncTaskBase {
	
	final ContactPersonListFragment fragment;
	
	FollowRefreshTask(ContactPersonListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Object obj) {
		if (CommonUtils2.isActivityDestroyed(fragment.activity) || fragment.getActivity() == null) {
			return;
		}
		fragment.loadLocalPersons();
	}
}
