/*
 * On click, opens the profile of the note's creator through LoginInfoLauncher with the item view's
 * context. The creator id is turned into text by concatenating it with an empty string.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.note.NoteInfo;

/**
 * A feed item's author name or picture: opens the author's profile.
 */
class AvatarClickListener implements View.OnClickListener {
    final DynamicShareItemView view;
    final NoteInfo note;

    AvatarClickListener(DynamicShareItemView view, NoteInfo note) {
        this.view = view;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        LoginInfoLauncher.launch(view.getContext(), "" + note.getCreaterId());
    }
}
