package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * The last-comment area: opens the item at its comments. Reads the holder's item when clicked; nothing happens without a listener.
 */
class CommentClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    CommentClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteListener != null) {
            owner.noteListener.onComment(owner.dynamicInfo);
        }
    }
}
