/*
 * Follows a toggle-top request started by ResCourseListener.onStick. The fragment's wait view is
 * shown at the start and hidden on completion. Then status 1 reloads the course list, and any
 * other status shows the Result message as a toast. Completion is ignored once the fragment is
 * finishing.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class PreviewCallback implements ResourceRedCountManager.ResourceLoadCallback {
	final ResCourseListener listener;

	PreviewCallback(ResCourseListener resCourseListener) {
		listener = resCourseListener;
	}

	@Override
	public void onLoadStart() {
		listener.fragment.waitView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadComplete(Resource resource, Result result) {
		if (!listener.fragment.isFinishing()) {
			listener.fragment.waitView.setVisibility(View.GONE);
			if (result.getStatus() == 1)
				listener.fragment.loadData();
			else
				ToastUtils.showMessage(listener.fragment.getActivity(),
						result.getMessage());
		}
	}
}
