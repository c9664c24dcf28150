package com.elnoren.mobile.group.ui;

/**
 * Join reloads the member list. Quit asks for confirmation through the exit dialog.
 */
class ActionCallbackListener implements NoteSelectFragment.OptionListener {
    final GroupMemberFragment fragment;

    ActionCallbackListener(GroupMemberFragment fragment) {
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
