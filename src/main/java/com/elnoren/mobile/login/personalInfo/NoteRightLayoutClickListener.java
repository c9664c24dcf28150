package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

class NoteRightLayoutClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;
    final DynamicDataInfo info;

    NoteRightLayoutClickListener(DynamicDataViewHolder owner, DynamicDataInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Own posts and other users' posts go to different callbacks; getCreateId() must not be
        // null or this throws.
        if (info.getCreateId().equals(owner.currentUserId)) {
            if (owner.noteListener != null) {
                owner.noteListener.onOwnCreatorClick(info);
            }
        } else {
            if (owner.noteListener != null) {
                owner.noteListener.onCreatorClick(info);
            }
        }
    }
}
