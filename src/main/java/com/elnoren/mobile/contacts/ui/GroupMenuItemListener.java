package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.widget.NotePopupWindowHelper;

/**
 * The menu of the move-to-group screen offers only "new group", which opens the create dialog.
 */
class GroupMenuItemListener implements NotePopupWindowHelper.PopupActionListener {

    final MovePersonToPersonGroupActivity activity;

    GroupMenuItemListener(MovePersonToPersonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addFriend() {
    }

    @Override
    public void createGroup() {
        activity.loadGroups();
    }

    @Override
    public void addMember() {
    }

    @Override
    public void sort() {
    }

    @Override
    public void multiEdit() {
    }
}
