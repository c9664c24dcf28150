/*
 * Background task whose completion step checks the activity's personDbManager. When
 * countByCategory(true) returns a non-zero count, it makes organizationItem visible; otherwise it
 * leaves that item's visibility unchanged.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;

class ContactPersonGroupCreator extends AsyncTaskBase {
	private final ContactsActivity2 fragment;

	ContactPersonGroupCreator(ContactsActivity2 contactsHomeFragment) {
		fragment = contactsHomeFragment;
	}
	
	@Override
	public void onPostExecute(Object result) {
		if (this.fragment.personDbManager.countByCategory(true) != 0) {
			this.fragment.organizationItem.setVisibility(View.VISIBLE);
		}
	}
}
