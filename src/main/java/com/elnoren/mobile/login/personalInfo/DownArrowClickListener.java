package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * Passes the clicked view along with dynamicInfo, if a noteListener is set.
 */
class DownArrowClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    DownArrowClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.noteListener) {
            owner.noteListener.onMoreClick(owner.dynamicInfo, v);
        }
    }
}
