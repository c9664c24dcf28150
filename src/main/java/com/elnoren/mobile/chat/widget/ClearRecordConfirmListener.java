/*
 * Positive-button handler for the clear-history dialog in CourseDetailHeader; any click runs that
 * header's clearChatRecord.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class ClearRecordConfirmListener implements DialogInterface.OnClickListener {
    final CourseDetailHeader owner;

    ClearRecordConfirmListener(CourseDetailHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.clearChatRecord();
    }
}
