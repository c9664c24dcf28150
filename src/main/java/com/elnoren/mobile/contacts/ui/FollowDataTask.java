/*
 * When this task finishes, it appends the listed items from a TDataList result to the fragment's
 * flowerData and then asks the fragment to rebuild its rank display.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class FollowDataTask extends AsyncTaskBase {

	final ContactPersonListFragment fragment;

	FollowDataTask(ContactPersonListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdateProgress(Object object) {
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(Object object) {
		// Nothing happens if the host activity is gone or the task returned null. Any non-null
		// result must be a TDataList, or the cast below throws.
		if (CommonUtils2.isActivityDestroyed(fragment.getActivity()) || object == null) {
			return;
		}
		TDataList result = (TDataList) object;
		if (result.getData() != null) {
			TList list = result.getData();
			if (list.getList() != null) {
				fragment.flowerData.addAll(list.getList());
				fragment.loadFlowerRank();
			}
		}
	}

}
