package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ArrayList;

/**
 * Clears the loaded members so loading starts again at offset 0.
 */
class ClassMemberRetryListener implements View.OnClickListener {
	final ClassMemberFragment fragment;

	ClassMemberRetryListener(ClassMemberFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// A new list replaces the old one, but memberAdapter still holds the old list object.
		fragment.members = new ArrayList<ContactPersonInfo>();
		fragment.reloadView.setVisibility(View.GONE);
		fragment.loadMembers();
	}
}
