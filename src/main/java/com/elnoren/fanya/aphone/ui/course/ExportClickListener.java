/*
 * Dismisses the popup and sets the fragment's scroll position to the chapter count minus four, so
 * 10 chapters give 6 and 2 give -2. It then opens the chapter detail screen with a callback that
 * saves the returned chapter data.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.fanya.aphone.NavigatorHolder;

class ExportClickListener implements View.OnClickListener {
    final TeacherCourseFragment fragment;
    final PopupWindow popupWindow;

    ExportClickListener(TeacherCourseFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        fragment.scrollPosition = fragment.chapterList.size() - 4;
        NavigatorHolder.getInstance()
                .openChapterDetail(fragment.getActivity(), new ExportResultCallback(this));
    }
}
