package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * The add-friend text on the creator of the item. Acts on the item bound with it; nothing happens without a listener.
 */
class AddFriendClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;
    final DynamicDataInfo info;

    AddFriendClickListener(DynamicDataViewHolder owner, DynamicDataInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteListener != null) {
            owner.noteListener.onAddFriend(info);
        }
    }
}
