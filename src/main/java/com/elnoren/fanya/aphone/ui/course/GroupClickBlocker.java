/*
 * Consumes every group click so the expandable list never expands or collapses groups when one is
 * tapped.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final CourseDetailFragment owner;

    GroupClickBlocker(CourseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true marks the click as handled, which skips the list's default expand and
        // collapse behaviour.
        return true;
    }
}
