/*
 * Pull-to-refresh listener for the fragment's expandable list; each pull reloads only the
 * currently selected tab through reloadCurrentTab, whatever refresh view is passed in.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.ExpandableListView;

import com.gartetor.refresh.PullToRefreshBase;

class ExpandableRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {

    final TeacherCourseFragment fragment;

    ExpandableRefreshListener(TeacherCourseFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
      fragment.reloadCurrentTab();
    }
}
