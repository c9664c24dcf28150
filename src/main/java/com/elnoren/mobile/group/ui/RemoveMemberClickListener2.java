/*
 * Confirm-button handler for the remove-member dialog; when pressed, it asks the owning fragment
 * to delete the member captured when the dialog was built.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.GroupMember;

class RemoveMemberClickListener2 implements DialogInterface.OnClickListener
{
  final GroupMemberFragment owner;
  final GroupMember          member;

  RemoveMemberClickListener2(GroupMemberFragment owner, GroupMember member)
  {
    this.owner = owner;
    this.member = member;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    owner.deleteMember(this.member);
  }
}
