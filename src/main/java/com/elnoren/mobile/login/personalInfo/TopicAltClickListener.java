/*
 * Click handler that passes the holder's current dynamicInfo to its noteListener's onTopicClick,
 * and does nothing while no listener is set.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;

class TopicAltClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    TopicAltClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.noteListener) {
            owner.noteListener.onTopicClick(owner.dynamicInfo);
        }
    }
}
