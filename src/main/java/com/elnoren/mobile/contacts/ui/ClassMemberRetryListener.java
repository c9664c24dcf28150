package com.elnoren.mobile.contacts.ui;

import android.view.View;

/**
 * Clears the loaded members so loading starts again at offset 0.
 */
class ClassMemberRetryListener implements View.OnClickListener {
	final ClassMemberFragment fragment;

	ClassMemberRetryListener(ClassMemberFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// The list is emptied in place, so memberAdapter keeps seeing the same list object.
		fragment.members.clear();
		fragment.reloadView.setVisibility(View.GONE);
		fragment.loadMembers();
	}
}
