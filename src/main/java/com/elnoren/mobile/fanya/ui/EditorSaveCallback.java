package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.aphone.ui.course.CourseOptionPopup;

/**
 * Closes the option popup and then passes the selected draft value to the activity.
 */
class EditorSaveCallback implements CourseOptionPopup.OnItemSelectedListener {
    final EditMissionActivity activity ;
    final CourseOptionPopup editor;

    EditorSaveCallback(EditMissionActivity activity, CourseOptionPopup editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onItemSelected(String cx_draft) {
        editor.dismiss();
        activity.onEditorSelected(cx_draft);
    }
}
