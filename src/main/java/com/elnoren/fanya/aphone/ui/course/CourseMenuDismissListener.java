/*
 * Closes the popup window it was built with whenever the attached view is clicked; the popup must
 * be passed in at construction.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.PopupWindow;

class CourseMenuDismissListener implements View.OnClickListener {
    final TeacherCourseFragment fragment;
    final PopupWindow popupWindow;

    CourseMenuDismissListener(TeacherCourseFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
