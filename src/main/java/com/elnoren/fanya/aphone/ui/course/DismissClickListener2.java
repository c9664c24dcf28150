/*
 * Closes the dialog on click; the stored LiveStatusCallbacks reference is not used.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final CourseDetailFragment.LiveStatusCallbacks owner;

    DismissClickListener2(CourseDetailFragment.LiveStatusCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
