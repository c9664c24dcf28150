package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Forwards a click on a dynamic item's action control to the holder's note listener, if one is
 * set.
 */
class AddFriendClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;
    final DynamicDataInfo info;

    AddFriendClickListener(DynamicDataViewHolder owner, DynamicDataInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        if (owner.noteListener != null) {
            owner.noteListener.onDynamicActionClick(info);
        }
    }
}
