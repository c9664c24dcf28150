/*
 * Forwards the footer's join and quit choices to the group profile fragment: joining reloads its
 * member list, and quitting opens its exit dialog.
 */
package com.elnoren.mobile.group.ui;

class ActionCallbackListener implements GroupFooterView.OptionListener {
    final GroupProfileFragment2 fragment;

    ActionCallbackListener(GroupProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoin() {
        fragment.loadMembers();
    }

    @Override
    public void onQuit() {
        fragment.showExitDialog();
    }
}
