/*
 * Opens the mission editor on a long press of a type 2 item, but only while the fragment is on tab
 * 0.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class CourseItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TeacherCourseFragment fragment;

    CourseItemLongClickListener(TeacherCourseFragment teacherCourseFragment) {
        this.fragment = teacherCourseFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        int groupPosition;
        int childPosition;
        // The callback's position is a flat index over visible rows, so it is converted to a
        // packed position that tells group rows from child rows.
        long expandableListPosition = this.fragment.listView.getRefreshableView().getExpandableListPosition
                (i);
        // Type 0 is a group row and 1 a child row; any other packed type does nothing.
        switch (ExpandableListView.getPackedPositionType(expandableListPosition)) {
            case 0:
                groupPosition = ExpandableListView.getPackedPositionGroup(expandableListPosition);
                if (this.fragment.adapter.getGroupItem(groupPosition).getType() == 2 && this.fragment.tabIndex == 0) {
                    this.fragment.openMissionEditor(i);
                }
                break;
            case 1:
                groupPosition = ExpandableListView.getPackedPositionGroup(expandableListPosition);
                childPosition = ExpandableListView.getPackedPositionChild(expandableListPosition);
                if (this.fragment.adapter.getChildItem(groupPosition, childPosition).getType() == 2 && this.fragment.tabIndex == 0) {
                    // Only the child branch records the flat position in pageIndex, and both
                    // branches pass the flat position, not the group or child index, to the
                    // editor.
                    this.fragment.pageIndex = i;
                    this.fragment.openMissionEditor(i);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the long press unconsumed for the list's own handling.
        return false;
    }
}
