package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * The down arrow: the item's menu. Reads the holder's item when clicked; nothing happens without a listener.
 */
class DownArrowClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    DownArrowClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteListener != null) {
            owner.noteListener.onMore(owner.dynamicInfo, v);
        }
    }
}
