/*
 * Routes the footer's join and quit options to the fragment: joining reloads the member list, and
 * quitting opens the quit confirmation.
 */
package com.elnoren.mobile.group.ui;

class GroupOperationCallback implements GroupFooterView.OptionListener {
    final GroupInfoFragment fragment;

    GroupOperationCallback(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoin() {
        fragment.loadMembers();
    }

    @Override
    public void onQuit() {
        fragment.confirmQuit();
    }
}
