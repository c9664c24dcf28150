/*
 * Turns a pick from the sort menu into a pending sort mode on the editor activity and applies it.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.gartetor.util.StringUtils3;

class InputConfirmListener implements CoursePopupMenu.OnItemSelectedListener {
    final TeacherCourseKnowledgeEditorActivity activity;
    final CoursePopupMenu dialog;

    InputConfirmListener(TeacherCourseKnowledgeEditorActivity activity, CoursePopupMenu dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String item) {
        dialog.dismiss();
        if (StringUtils3.isEqual(TeacherCourseKnowledgeEditorActivity.CHAPTER_SORT_TITLE, item)) {
            // Only the chapter-sort title selects mode 0; any other item selects mode 1.
            activity.pendingSortMode = 0;
            activity.applySortMode();
        } else {
            activity.pendingSortMode = 1;
            activity.applySortMode();
        }
    }
}
