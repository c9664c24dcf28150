/*
 * Dialog button listener whose only effect is dismissing the dialog it was clicked on, for
 * whichever button it is attached to.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final TeacherCourseFragment fragment;

    DialogDismissListener(TeacherCourseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
