package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Forwards a click on a dynamic item to the holder's note listener; does nothing when no listener
 * is set.
 */
class GroupAttentionClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;
    final DynamicDataInfo info;

    GroupAttentionClickListener(DynamicDataViewHolder owner, DynamicDataInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        if (owner.noteListener != null) {
            owner.noteListener.onDynamicInfoClick(info);
        }
    }
}
