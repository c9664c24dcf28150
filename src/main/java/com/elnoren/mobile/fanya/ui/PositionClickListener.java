/*
 * Click handler that switches the TeacherCourseFragment to the tab index fixed at construction,
 * through selectTab, on every click.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    final TeacherCourseFragment fragment;
    final int position;


    PositionClickListener(TeacherCourseFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.selectTab(position);
    }

}
