/*
 * Dismisses the popup and sets the fragment's scroll position to the chapter count minus four, so
 * 7 chapters give 3. It then opens the chapter screen with an ImportResultCallback that imports
 * the code it receives.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.fanya.aphone.NavigatorHolder;

class ImportClickListener implements View.OnClickListener {
    final TeacherCourseFragment fragment;
    final PopupWindow popupWindow;

    ImportClickListener(TeacherCourseFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        fragment.scrollPosition = fragment.chapterList.size() - 4;
        NavigatorHolder.getInstance()
                .openChapter(fragment.getActivity(), new ImportResultCallback(this));
    }
}
