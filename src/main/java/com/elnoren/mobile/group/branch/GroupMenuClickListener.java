/*
 * Click handler for one group row that forwards the click as onGroupTop to the adapter's
 * groupActionListener, which is read at click time.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupMenuClickListener implements View.OnClickListener {
	final GroupListAdapter adapter;
	final Group group;

	GroupMenuClickListener(GroupListAdapter adapter, Group group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		adapter.groupActionListener.onGroupTop(group);
	}
}
