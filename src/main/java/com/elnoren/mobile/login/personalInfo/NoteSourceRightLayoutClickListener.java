package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * Forwards the holder's dynamicInfo to onTopicClick, if a noteListener is set.
 */
class NoteSourceRightLayoutClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    NoteSourceRightLayoutClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View v) {
        if (null != owner.noteListener) {
            owner.noteListener.onTopicClick(owner.dynamicInfo);
        }

    }
}
