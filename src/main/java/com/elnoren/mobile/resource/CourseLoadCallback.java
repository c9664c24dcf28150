/*
 * Handles course-loading events for a SubscriptionDataFragment. Clearing shows the wait view; a
 * finished load copies the list into the fragment, rebuilds its resource tree and may rerun the
 * keyword filter. Each step is skipped once the fragment reports it is finishing.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import java.util.List;

class CourseLoadCallback implements MyCourseManager.CourseLoadListener {
	final SubscriptionDataFragment fragment;

	CourseLoadCallback(SubscriptionDataFragment subscriptionDataFragment) {
		fragment = subscriptionDataFragment;
	}

	@Override
	public void onClear() {
		if (!fragment.isFinishing())
			fragment.waitView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoaded(List<Resource> list) {
		if (!fragment.isFinishing()) {
			fragment.waitView.setVisibility(View.GONE);
			fragment.allResources.clear();
			fragment.allResources.addAll(list);
			fragment.resourceAdapter.notifyDataSetChanged();
			// A fresh root is built, filled from the loaded list, and only then replaces the
			// fragment's rootResource.
			Resource resource = MyCourseManager.createRootResource();
			MyCourseManager.buildResourceTree(resource, list);
			fragment.rootResource = resource;
			// An empty load shows the no-searchable-courses tip. Otherwise filtering runs only
			// when a keyword has been set.
			if (fragment.allResources.isEmpty()) {
				fragment.tipView.setVisibility(View.VISIBLE);
				fragment.tipView.setText("没有可以检索的课程");
			} else if (fragment.keyword != null) {
				fragment.filterResults();
			}
		}
	}
}
