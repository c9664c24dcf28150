/*
 * Handles a choice from the course popup menu: it dismisses the menu first, then compares the
 * chosen label with localized strings to open either the new-course screen or the course list
 * editor.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class CourseMenuSelectListener implements PopupMenu.OnMenuSelectedListener {
    final ResCourseActivity activity;
    final PopupMenu dialog;

    CourseMenuSelectListener(ResCourseActivity resCourseActivity, PopupMenu popupMenu) {
        this.activity = resCourseActivity;
        this.dialog = popupMenu;
    }

    @Override
    public void onMenuSelected(String str) {
        this.dialog.dismiss();
        // A label that matches neither string closes the menu and does nothing else.
        if (StringUtils3.isEqual(str, this.activity.getString(R.string.create_course))) {
            this.activity.openNewCourse();
        } else if (StringUtils3.isEqual(str, this.activity.getString(R.string.sort_resource))) {
            this.activity.openCourseListEditor();
        }
    }
}
