/*
 * Dispatches toolbar clicks by view id: back, submit order, or open the sort menu from the title.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

class ToolbarClickListener2 implements View.OnClickListener {
    final TeacherCourseKnowledgeEditorActivity owner;

    ToolbarClickListener2(TeacherCourseKnowledgeEditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            owner.onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            owner.submitOrder();
        } else if (id == io.vov.vitamio.R.id.tvTitle) {
            // The arrow is changed before the sort menu is shown.
            owner.setArrowDrawable(true);
            owner.showSortMenu();
        }
    }
}
