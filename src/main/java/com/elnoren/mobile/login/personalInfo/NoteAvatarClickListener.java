/*
 * Click handler bound to one note's avatar; it opens the user info screen from the view holder's
 * context.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.NoteInfo;

/**
 * Opens LoginInfoActivity for the note's creator. The getCreaterId value is put under "uid"
 * unchanged.
 */
class NoteAvatarClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    /**
     * Fixed at construction, so a holder bound to a different note needs a new listener.
     */
    final NoteInfo note;

    NoteAvatarClickListener(DynamicDataViewHolder owner, NoteInfo note) {
        this.owner = owner;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, LoginInfoActivity.class);
        // Passed as is, with no conversion; by contrast TopicAvatarClickListener turns its id into
        // a String.
        intent.putExtra("uid", note.getCreaterId());
        owner.context.startActivity(intent);
    }

}
