/*
 * Dialog button handler that only resets the course list's row state and dismisses the dialog,
 * with no other effect on the fragment.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MyCourseFragment fragment;

    DialogDismissListener(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.courseListView.resetState();
        dialogInterface.dismiss();
    }
}
