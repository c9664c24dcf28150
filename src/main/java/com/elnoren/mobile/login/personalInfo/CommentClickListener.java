package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * Forwards the holder's dynamicInfo to onNoteCommentClick, if a noteListener is set.
 */
class CommentClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    CommentClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.noteListener) {
            owner.noteListener.onNoteCommentClick(owner.dynamicInfo);
        }
    }
}
