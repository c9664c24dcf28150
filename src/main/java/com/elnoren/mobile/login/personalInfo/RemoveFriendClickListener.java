package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Forwards a click on a dynamic-data item to the holder's note listener, if one is set, passing
 * the item bound at creation.
 */
class RemoveFriendClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;
    final DynamicDataInfo dataInfo;

    RemoveFriendClickListener(DynamicDataViewHolder viewHolder, DynamicDataInfo info) {
        owner = viewHolder;
        dataInfo = info;
    }

    @Override
    public void onClick(View view) {
        if (owner.noteListener != null) {
            owner.noteListener.onDynamicDataClick(dataInfo);
        }
    }
}
