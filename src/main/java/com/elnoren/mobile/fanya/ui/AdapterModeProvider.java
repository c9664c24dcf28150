/*
 * Gives the adapter its item type by reading the fragment's tabIndex on each call, so the adapter
 * follows tab switches without being told.
 */
package com.elnoren.mobile.fanya.ui;

class AdapterModeProvider implements TeacherCourseAdapter.ItemTypeSupplier {
    final TeacherCourseFragment fragment;

    AdapterModeProvider(TeacherCourseFragment teacherCourseFragment) {
        this.fragment = teacherCourseFragment;
    }

    @Override
    public int getType() {
        return fragment.tabIndex;
    }
}
