package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * Forwards the holder's dynamicInfo to onNoteClick, if a noteListener is set.
 */
class DeleteClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    DeleteClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.noteListener) {
            owner.noteListener.onNoteClick(owner.dynamicInfo);
        }
    }
}
