/*
 * Handles footer actions on the group info screen: loading more members, opening member
 * management, and quitting. Quitting shows a confirm dialog whose wording and positive action both
 * depend on whether groupAuth grants dismiss rights.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.core.widget.CustomerDialog;

class GroupExitDialogHandler implements GroupInfoFooterView.GroupInfoFooterListener {
  final GroupFragment fragment;

  GroupExitDialogHandler(GroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    fragment.loadMembers();
  }

  @Override
  public void onQuitClick() {
    CustomerDialog dialog = new CustomerDialog(fragment.activity);
    // ConfirmExitClickListener repeats this getDismiss() == 1 test, so the message shown and the
    // action taken stay in step.
    if(fragment.groupAuth != null && fragment.groupAuth.getDismiss() == 1) {
      dialog.setMessage("真的要解散小组吗(>﹏<)");
    } else {
      dialog.setMessage("真的要退出小组吗(>﹏<)");
    }
    dialog.setNegativeButton("取消", new DismissDialogClickListener(this, dialog));
    dialog.setPositiveButton("确定", new ConfirmExitClickListener(this));
    dialog.show();
  }

  @Override
  public void onMemberClick() {
    fragment.openMemberManagement();
  }
}
