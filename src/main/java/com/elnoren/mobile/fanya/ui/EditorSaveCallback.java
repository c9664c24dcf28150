/*
 * Closes the popup passed in at construction, then switches EditMissionActivity to the mode named
 * by the selected string, in that order.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.aphone.ui.course.CoursePopupMenu;

class EditorSaveCallback implements CoursePopupMenu.OnItemSelectedListener {
    final EditMissionActivity activity ;
    final CoursePopupMenu editor;

    EditorSaveCallback(EditMissionActivity activity, CoursePopupMenu editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onItemSelected(String cx_draft) {
        editor.dismiss();
        activity.switchMode(cx_draft);
    }
}
