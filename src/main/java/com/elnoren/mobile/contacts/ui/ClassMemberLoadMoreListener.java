/*
 * Forwards the list view's next-page request to ClassMemberFragment.loadMembers, which requests
 * members from the current count.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class ClassMemberLoadMoreListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
	final ClassMemberFragment fragment;

	ClassMemberLoadMoreListener(ClassMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadNextPage() {
		fragment.loadMembers();
	}
}
