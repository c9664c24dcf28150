package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * The group label of a topic summary: the topic's group. Reads the holder's item when clicked; nothing happens without a listener.
 */
class TopicRightLayoutClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    TopicRightLayoutClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteListener != null) {
            owner.noteListener.onOpenSource(owner.dynamicInfo);
        }
    }
}
