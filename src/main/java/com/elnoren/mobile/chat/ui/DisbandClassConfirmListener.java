/*
 * Positive button of the disband dialog. It ignores the dialog and the button and calls the
 * fragment's disbandClass, which shows loading and starts DissolveClassTask.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

class DisbandClassConfirmListener implements DialogInterface.OnClickListener{

    final CourseGroupDetailFragment fragment;

    DisbandClassConfirmListener(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.disbandClass();
    }
}
