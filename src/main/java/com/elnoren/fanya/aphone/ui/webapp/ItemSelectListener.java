/*
 * Handles a pick in the class drop-down of StatisticsWebAppActivity. It shows the chosen class
 * name, closes the popup and stores the class id in the static TeacherCourseFragment.classId,
 * which other screens share. It then redraws whichever tab is active.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.aphone.ui.course.ClazzMenuAdapter;
import com.elnoren.fanya.aphone.ui.course.TeacherCourseFragment;

class ItemSelectListener implements AdapterView.OnItemClickListener{

    final StatisticsWebAppActivity activity;
    final ClazzMenuAdapter adapter;

    ItemSelectListener(StatisticsWebAppActivity activity,ClazzMenuAdapter adapter){
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int classPosition, long id) {
        String className = adapter.getClazz(classPosition).name;
        activity.classNameView.setText(className);
        activity.classPopup.dismiss();
        TeacherCourseFragment.classId = adapter.getClazz(classPosition).id;
        // tabState 1 redraws the score tab and any other value redraws the visit tab. Both redraws
        // happen after the static class id has been updated.
        if (activity.tabState == 1) {
            activity.showScoreTab();
        } else {
            activity.showVisitTab();
        }
    }
}
