package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * Forwards the holder's dynamicInfo to onNotePraiseClick, if a noteListener is set.
 */
class ReplyClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    ReplyClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.noteListener) {
            owner.noteListener.onNotePraiseClick(owner.dynamicInfo);
        }
    }
}
