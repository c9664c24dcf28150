package com.elnoren.mobile.fanya.ui;

import android.view.View;

/**
 * Selects the tab at the position given at construction.
 */
class PositionClickListener implements View.OnClickListener {

    final TeacherCourseFragment fragment;
    final int position;


    PositionClickListener(TeacherCourseFragment f, int p) {
        fragment = f;
        position = p;
    }

    @Override
    public void onClick(View v) {
        fragment.selectTab(position);
    }

}
