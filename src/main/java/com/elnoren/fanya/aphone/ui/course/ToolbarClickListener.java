/*
 * Handles clicks on the add-chapter screen's controls, chosen by view id. The left button goes
 * back, the right button submits the new chapter, and the clear icon empties the name field. Other
 * ids are ignored.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.gartetor.core.R;

class ToolbarClickListener implements View.OnClickListener {
    final AddCourseUnitActivity activity;

    ToolbarClickListener(AddCourseUnitActivity addCourseUnitActivity) {
        this.activity = addCourseUnitActivity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLeft) {
            activity.onBackPressed();
        } else if (id == R.id.btnRight) {
            activity.submitNewChapter();
        } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.iv_clear) {
            activity.nameEdit.setText("");
        }
    }
}
