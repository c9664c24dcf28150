/*
 * Footer callback that calls SubjectListFragment.loadSubjects, which works out the next page from
 * how many subjects are already held.
 */
package com.elnoren.mobile.resource.ui;

import com.gartetor.widget.LoadMoreFooter;

class LoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {
    final SubjectListFragment fragment;

    LoadMoreListener(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadSubjects();
    }
}
