/*
 * Handles the two choices of a NoteBookPopup, dismissing the popup first in each case. The note
 * choice then opens the friend group selector, and the topic choice opens the group list on the
 * fragment.
 */
package com.elnoren.mobile.note.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.note.widget.NoteBookPopup;

class PopupActionListener implements NoteBookPopup.NoteBookPopupListener {

    final DynamicListFragment fragment;
    final PopupWindow popupWindow;

    PopupActionListener(DynamicListFragment fragment, PopupWindow pw) {
        this.fragment = fragment;
        this.popupWindow = pw;
    }

    @Override
    public void onMyNoteSelected() {
        popupWindow.dismiss();
        fragment.openFriendGroupSelect();
    }

    @Override
    public void onMyTopicSelected() {
        popupWindow.dismiss();
        fragment.openGroupList();
    }
}
