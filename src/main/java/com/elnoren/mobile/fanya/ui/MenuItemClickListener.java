/*
 * Turns a tap in the CoursePopupMenu list into a single MenuListener callback by comparing the
 * tapped item's text with a set of string resources, then dismisses the popup. Because matching
 * uses text rather than index, the menu array can list any subset of actions in any order, as long
 * as each entry equals its string resource exactly.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final CoursePopupMenu menu;
    final ArrayAdapter adapter;

    MenuItemClickListener(CoursePopupMenu controlMenu, ArrayAdapter arrayAdapter) {
        this.menu = controlMenu;
        this.adapter = arrayAdapter;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Each branch re-reads the item and its resource string until one matches, and every
        // condition includes the listener null check, so with no listener no branch runs. For
        // example, if the array holds the course_exam text at position 2, tapping position 2 fails
        // the six earlier comparisons and calls onExam.
        if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_teach)) && this.menu.listener != null) {
            this.menu.listener.onTeach();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_manage)) && this.menu.listener != null) {
            this.menu.listener.onManage();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_statistics)) && this.menu.listener != null) {
            this.menu.listener.onStatistics();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.student_manage)) && this.menu.listener != null) {
            this.menu.listener.onStudentManage();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_edit)) && this.menu.listener != null) {
            this.menu.listener.onEdit();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_exam)) && this.menu.listener != null) {
            this.menu.listener.onExam();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_thesis)) && this.menu.listener != null) {
            this.menu.listener.onThesis();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_notice)) && this.menu.listener != null) {
            this.menu.listener.onNotice();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_homework)) && this.menu.listener != null) {
            this.menu.listener.onHomework();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_mission)) && this.menu.listener != null) {
            this.menu.listener.onMission();
        } else if (StringUtils3.isEqual((String) adapter.getItem(i), this.menu.context.getResources().getString(R.string.course_catalog)) && this.menu.listener != null) {
            this.menu.listener.onCatalog();
        }

        // Runs after any branch and also when the text matches no known action, so every handled
        // tap closes the popup.
        this.menu.popupWindow.dismiss();
    }
}
