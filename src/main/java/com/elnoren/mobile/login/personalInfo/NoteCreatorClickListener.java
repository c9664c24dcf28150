/*
 * Click handler that opens LoginInfoActivity for a note's creator. It passes the creator id as the
 * "uid" extra and starts the activity from the holder's context.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.NoteInfo;

class NoteCreatorClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    final NoteInfo note;

    NoteCreatorClickListener(DynamicDataViewHolder owner, NoteInfo note) {
        this.owner = owner;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, LoginInfoActivity.class);
        intent.putExtra("uid", note.getCreaterId());
        owner.context.startActivity(intent);
    }

}
