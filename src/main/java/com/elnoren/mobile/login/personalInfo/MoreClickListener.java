package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * Passes the clicked view along with dynamicInfo, if a noteListener is set.
 */
class MoreClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    MoreClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.noteListener) {
            owner.noteListener.onMoreClick(owner.dynamicInfo, v);
        }
    }
}
