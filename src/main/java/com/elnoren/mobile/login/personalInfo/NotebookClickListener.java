/*
 * Click handler for the notebook or group label; it reports the item to the holder's noteListener
 * through onDynamicClick.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Sends the DynamicDataInfo captured at construction, not the holder's current dynamicInfo.
 */
class NotebookClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    final DynamicDataInfo dynamicData;

    NotebookClickListener(DynamicDataViewHolder owner, DynamicDataInfo dynamicData) {
        this.owner = owner;
        this.dynamicData = dynamicData;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after this handler was created is still
        // used.
        if (null != owner.noteListener) {
            owner.noteListener.onDynamicClick(dynamicData);
        }
    }
}
