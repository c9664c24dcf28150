package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * The reply area: opens the item ready for a reply. Reads the holder's item when clicked; nothing happens without a listener.
 */
class ReplyClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    ReplyClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteListener != null) {
            owner.noteListener.onReply(owner.dynamicInfo);
        }
    }
}
