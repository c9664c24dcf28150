package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * The notebook label of a note: its notebook. Reads the holder's item when clicked; nothing happens without a listener.
 */
class NoteSourceRightLayoutClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    NoteSourceRightLayoutClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteListener != null) {
            owner.noteListener.onOpenSource(owner.dynamicInfo);
        }
    }
}
