/*
 * Passes picker choices to NoteGroupTitleBar: a group equal to the bar's current one is dropped,
 * and any other goes to setSelFriendGroup.
 */
package com.elnoren.mobile.group.support;

import com.elnoren.mobile.note.NoteGroup;

/**
 * GroupSelectListener class for selection in the NoteGroupPicker view.
 */
class PickerSelectListener implements NoteGroupPicker.GroupSelectListener {
    final NoteGroupTitleBar titleBar;

    PickerSelectListener(NoteGroupTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onGroupSelected(NoteGroup group) {
        // This early return repeats the equality check inside setSelFriendGroup, so an equal group
        // never relabels the tab or reaches the listener.
        if (titleBar.selNoteGroup.equals(group)) return;
        titleBar.setSelFriendGroup(group);
    }
}
