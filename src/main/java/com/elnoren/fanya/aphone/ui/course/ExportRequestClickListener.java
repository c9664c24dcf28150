/*
 * Dismisses the popup and sets the fragment's scroll position to the chapter count minus four, so
 * 12 chapters give 8. It then asks the navigator to open by the fixed code 32897 for the
 * fragment's activity.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.fanya.aphone.NavigatorHolder;

class ExportRequestClickListener implements View.OnClickListener {
    final TeacherCourseFragment fragment;
    final PopupWindow popupWindow;

    ExportRequestClickListener(TeacherCourseFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        fragment.scrollPosition = fragment.chapterList.size() - 4;
        NavigatorHolder.getInstance()
                .openByCode(fragment.getActivity(), 32897);
    }
}
