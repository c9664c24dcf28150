package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * The follow text on a topic's group. Acts on the item bound with it; nothing happens without a listener.
 */
class GroupAttentionClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;
    final DynamicDataInfo info;

    GroupAttentionClickListener(DynamicDataViewHolder owner, DynamicDataInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteListener != null) {
            owner.noteListener.onFollowGroup(info);
        }
    }
}
