/*
 * Connects the list's load-next-page event to StudentSelectFragment.loadStudents. That method
 * works out the page from how many students are already loaded.
 */
package com.elnoren.mobile.fanya.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class LoadMoreListener implements PullToRefreshAndLoadListView.LoadNextPageListener {

    final StudentSelectFragment fragment;

    LoadMoreListener(StudentSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadStudents();
    }
}
