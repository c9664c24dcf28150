/*
 * Passes a group picked in the dialog to the title bar, but skips the call when it equals the
 * group already selected, so picking the current group again changes nothing.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.NoteGroup;

class FriendGroupSelectListener implements NoteGroupDialog.OnGroupSelectedListener {
    final NoteListTitleBar titleBar;

    FriendGroupSelectListener(NoteListTitleBar titleBar) {

        this.titleBar = titleBar;
    }

    @Override
    public void onGroupSelected(NoteGroup group) {
        if(!titleBar.selNoteGroup.equals(group)){
            titleBar.setSelFriendGroup(group);
        }
    }
}
