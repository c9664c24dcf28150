/*
 * Implements the group info header callbacks by routing each tap to the fragment. Name, invite and
 * admin taps start activities for a result, with the group parcelled under groupInfo inside an
 * args bundle. The QR code tap starts an activity without a result, and the avatar, privacy,
 * delete and auth-method taps call fragment methods directly.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;

class GroupMenuActions implements GroupInfoHeaderView.GroupInfoHeaderListener {
  final GroupFragment fragment;

  GroupMenuActions(GroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onNameClick(Group group) {
    // A null group opens nothing.
    if(group != null) {
      Bundle args = new Bundle();
      args.putParcelable("groupInfo", group);
      Intent intent = new Intent(fragment.activity, GroupNameEditActivity.class);
      intent.putExtra("args", args);
      // This starts from the host activity, so the result goes to the activity's onActivityResult
      // with this request code, not to the fragment's.
      fragment.getActivity().startActivityForResult(intent, 0xff01);
    }
  }

  @Override
  public void onAvatarClick() {
    fragment.setChanged(true);
  }

  @Override
  public void onInviteClick() {
    Intent createSuccessIntent = new Intent(fragment.activity, CreateGroupSuccessActivity.class);
    Bundle detailsBundle = new Bundle();
    // Besides the group, the receiving activity gets a from value of 1.
    detailsBundle.putInt("from", 1);
    detailsBundle.putParcelable("groupInfo", fragment.group);
    createSuccessIntent.putExtra("args", detailsBundle);
    fragment.getActivity().startActivityForResult(createSuccessIntent, 0xff11);
  }

  @Override
  public void onPrivateChanged(int state) {
    fragment.setPublicState(state);
  }

  @Override
  public void onDeleteClick() {
    fragment.toggleInvitation();
  }

  @Override
  public void onQrCodeClick() {
    Intent startCodeActivity = new Intent(fragment.activity, GroupQRCodeActivity.class);
    Bundle detailsBundle = new Bundle();
    detailsBundle.putParcelable("groupInfo", fragment.group);
    startCodeActivity.putExtra("args", detailsBundle);
    // Started from the fragment itself, with no result expected back.
    fragment.startActivity(startCodeActivity);
  }

  @Override
  public void onAuthMethodClick() {
    fragment.showAuthSelector();
  }

  @Override
  public void onStateClick() {
    Intent groupAdminIntent = new Intent(fragment.activity, SetGroupAdminActivity.class);
    Bundle detailsBundle = new Bundle();
    detailsBundle.putParcelable("groupInfo", fragment.group);
    groupAdminIntent.putExtra("args", detailsBundle);
    fragment.activity.startActivityForResult(groupAdminIntent, 0xff31);
  }
}
