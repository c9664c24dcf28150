/*
 * Closes the dialog on click and does nothing else; the stored LiveStatusCallbacks reference is
 * not used.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CourseDetailFragment.LiveStatusCallbacks owner;

    CancelClickListener(CourseDetailFragment.LiveStatusCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
