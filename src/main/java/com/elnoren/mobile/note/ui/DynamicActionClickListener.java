/*
 * Dialog button handler that passes the dynamic item it was built with to the owning list
 * fragment's deleteNoteDynamic on click, whichever button index is reported.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicActionClickListener implements DialogInterface.OnClickListener {
    final DynamicListFragment owner;
    final DynamicDataInfo info;

    DynamicActionClickListener(DynamicListFragment owner, DynamicDataInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.deleteNoteDynamic(this.info);
    }
}
