/*
 * Opens the profile of the tapped member of the admin list through its fragment.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

class GroupMemberItemClickListener3 implements AdapterView.OnItemClickListener {
	final GroupAdminFragment fragment;
	
	GroupMemberItemClickListener3(GroupAdminFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An id of -1 is skipped; otherwise the row id, not the position, indexes members, so item
		// ids must equal list indexes.
		if (id != -1L) {
			fragment.openUserInfo(fragment.members.get((int) id).getUid());
		}
	}

}
