/*
 * Loads more members into the course-group fragment when the view it is attached to is clicked.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final CourseGroupDetailFragment fragment;

    ReloadClickListener2(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMoreMembers();
    }
}
