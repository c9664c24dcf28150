/*
 * Dialog button handler that passes its stored dynamic item to the owning fragment's
 * deleteTopicDynamic on click, whichever button index is reported.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicDeleteClickListener implements DialogInterface.OnClickListener {
    final DynamicListFragment owner;
    final DynamicDataInfo info;

    DynamicDeleteClickListener(DynamicListFragment owner, DynamicDataInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.deleteTopicDynamic(this.info);
    }
}
