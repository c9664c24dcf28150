/*
 * Confirm listener of the end-class dialog opened by CourseActionCallback.onItemEnd; it archives
 * the captured item's class through the callback's fragment.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class EndClassConfirmListener implements DialogInterface.OnClickListener {
    final CourseActionCallback callback;
    final CourseItem item;

    EndClassConfirmListener(CourseActionCallback callback,CourseItem item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.fragment.archiveClazz(item);
    }
}
