/*
 * Shows the fragment's loading view before the task runs. When it finishes, the task marks loading
 * as done, ends the list's refresh state and reloads the local persons. It does none of this if
 * the activity was destroyed or the fragment has lost its activity.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class FollowLoadTask extends AsyncTaskBase {
	
	final ContactPersonListFragment fragment;

	FollowLoadTask(ContactPersonListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreExecute() {
		fragment.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(Object obj) {
		if (CommonUtils2.isActivityDestroyed(fragment.activity) || fragment.getActivity() == null) {
			return;
		}
		fragment.isLoadingDone = true;
		fragment.personList.onRefreshComplete();
		fragment.loadLocalPersons();
	}

}
