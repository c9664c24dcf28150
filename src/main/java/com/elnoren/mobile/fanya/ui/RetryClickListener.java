/*
 * Retry button handler that reloads the fragment's whole course detail through loadCourseDetail on
 * each click.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TeacherCourseFragment fragment;

    RetryClickListener(TeacherCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadCourseDetail();
    }
}
