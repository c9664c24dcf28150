/*
 * Passes a click for one group to the adapter's GroupActionListener as onGroupSelected, and does
 * nothing while no listener is set.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.PersonGroup;

class GroupSelectClickListener implements View.OnClickListener {
	final PersonGroupAdapter adapter;
	final PersonGroup group;

	GroupSelectClickListener(PersonGroupAdapter adapter, PersonGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	public void onClick(View v) {
		// The listener is read at click time, so a listener set after binding still gets the call.
		if (adapter.listener != null) {
			adapter.listener.onGroupSelected(group);
		}
	}
}
