/*
 * Handles the course-chapter choice in the chapter-type popup.
 */
package com.elnoren.mobile.editor.ui;

import android.view.View;
import android.widget.PopupWindow;

class CourseChapterClickListener implements View.OnClickListener {
    final ChapterTypePopup popup;
    final PopupWindow window;

    CourseChapterClickListener(ChapterTypePopup popup, PopupWindow window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so onCourseChapter precedes onDismiss; with no
        // listener, the tap does nothing.
        if (popup.listener != null) {
            popup.listener.onCourseChapter();
            window.dismiss();
        }
    }
}
