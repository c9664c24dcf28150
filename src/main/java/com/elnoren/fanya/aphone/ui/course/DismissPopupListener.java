/*
 * Closes the given popup window on click; the fragment reference is kept but not used.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupListener implements View.OnClickListener {
    final TeacherCourseFragment owner;
    final PopupWindow popup;

    DismissPopupListener(TeacherCourseFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
