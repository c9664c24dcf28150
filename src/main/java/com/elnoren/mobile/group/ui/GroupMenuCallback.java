/*
 * Forwards member-grid actions to GroupFragment: adding calls toggleInvitation, and deleting
 * passes puid and uid while the position is dropped.
 */
package com.elnoren.mobile.group.ui;

class GroupMenuCallback implements GroupMemberAdapter3.GroupMemberListener{

	final GroupFragment owner;
	
	GroupMenuCallback(GroupFragment owner){
		this.owner=owner;	
	}
	
	@Override
	public void onAddMember() {
		owner.toggleInvitation();
	}

	@Override
	public void onDeleteMember(String puid, int uid, int position) {
		owner.deleteMember(puid, uid);
	}

}
