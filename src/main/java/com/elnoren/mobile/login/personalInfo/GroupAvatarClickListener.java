package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * The group avatar of a topic card: the group above the topic's group. Reads the holder's item when clicked; nothing happens without a listener.
 */
class GroupAvatarClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    GroupAvatarClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteListener != null) {
            owner.noteListener.onDynamicFollowed(owner.dynamicInfo);
        }
    }
}
