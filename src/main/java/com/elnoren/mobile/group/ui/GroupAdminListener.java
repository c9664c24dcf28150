/*
 * Carries admin-list actions back to GroupAdminFragment. Adding opens the member picker for a
 * result, and deleting records the member at a position and asks the server to remove it.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

class GroupAdminListener implements GroupAdminAdapter.AdminActionListener {
	final GroupAdminFragment fragment;
	
	GroupAdminListener(GroupAdminFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddAdminClick() {
		Intent intent = new Intent(fragment.activity, GroupMemberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("groupInfo", fragment.group);
		intent.putExtra("args", bundle);
		// The picked member comes back under REQUEST_ADD_MEMBER, the code the fragment's
		// onActivityResult checks.
		fragment.activity.startActivityForResult(intent, GroupAdminFragment.REQUEST_ADD_MEMBER);
	}

	@Override
	public void onDeleteAdminClick(int position) {
		// Set before the request so handleAdminResult knows which row to drop.
		fragment.selectedMember = fragment.members.get(position);
		// 0: remove from administrators
		fragment.updateAdmin(fragment.selectedMember.getUid(), 0);
	}

}
