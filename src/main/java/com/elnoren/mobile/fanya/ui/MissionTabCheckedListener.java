/*
 * Switches the teacher mission list between three tabs when a radio button is checked. It shows
 * the checked button in blue and greys the other two, selects tab 0, 1 or 2 on the fragment, and
 * sets up the batch edit button for that tab. The list view is reset first and the mission list is
 * redrawn last, after the tab index has changed.
 */
package com.elnoren.mobile.fanya.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.PullToRefreshHelper;

class MissionTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final TeacherCourseFragment fragment;

    MissionTabCheckedListener(TeacherCourseFragment teacherCourseFragment) {
        this.fragment = teacherCourseFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        ((PullToRefreshHelper) this.fragment.listView.getRefreshableView()).reset();
        if (checkedId == R.id.rb_begin) {
            this.fragment.beginRadio.setTextColor(this.fragment.getResources().getColor(R.color.blue_0099ff));
            this.fragment.startRadio.setTextColor(this.fragment.getResources().getColor(R.color.color_808080));
            this.fragment.endRadio.setTextColor(this.fragment.getResources().getColor(R.color.color_808080));
            this.fragment.selectTab(0);
            // Tab 0 shows the button labelled for batch editing, while tab 1 hides it.
            this.fragment.batchEditButton.setVisibility(View.VISIBLE);
            this.fragment.batchEditButton.setText(this.fragment.getResources().getString(R.string.mission_batch_edit));
        } else if (checkedId == R.id.rb_start) {
            this.fragment.beginRadio.setTextColor(this.fragment.getResources().getColor(R.color.color_808080));
            this.fragment.startRadio.setTextColor(this.fragment.getResources().getColor(R.color.blue_0099ff));
            this.fragment.endRadio.setTextColor(this.fragment.getResources().getColor(R.color.color_808080));
            this.fragment.selectTab(1);
            this.fragment.batchEditButton.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_end) {
            this.fragment.beginRadio.setTextColor(this.fragment.getResources().getColor(R.color.color_808080));
            this.fragment.startRadio.setTextColor(this.fragment.getResources().getColor(R.color.color_808080));
            this.fragment.endRadio.setTextColor(this.fragment.getResources().getColor(R.color.blue_0099ff));
            this.fragment.selectTab(2);
            // Tab 2 reuses the same button with a statistics label, setting the text before making
            // it visible.
            this.fragment.batchEditButton.setText(this.fragment.getResources().getString(R.string.mission_static));
            this.fragment.batchEditButton.setVisibility(View.VISIBLE);
        }
        // Runs for any checked id, including one matching none of the three buttons, in which case
        // only the reset and the redraw happen.
        this.fragment.showMissionList();
    }
}
