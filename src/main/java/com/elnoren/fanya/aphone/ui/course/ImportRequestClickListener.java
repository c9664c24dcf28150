/*
 * Dismisses the popup and sets the fragment's scroll position to the chapter count minus four;
 * fewer than four chapters give a negative value. It then calls openForResult with the fixed code
 * 32896 on the fragment's activity.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.fanya.aphone.NavigatorHolder;

class ImportRequestClickListener implements View.OnClickListener {
    final TeacherCourseFragment fragment;
    final PopupWindow popupWindow;

    ImportRequestClickListener(TeacherCourseFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        fragment.scrollPosition = fragment.chapterList.size() - 4;
        NavigatorHolder.getInstance().openForResult(fragment.getActivity(),
                32896);
    }
}
