package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * Forwards the holder's current dynamicInfo to onTopicClick, if a noteListener is set.
 */
class TopicRightLayoutClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    TopicRightLayoutClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.noteListener) {
            owner.noteListener.onTopicClick(owner.dynamicInfo);
        }
    }
}
