/*
 * Load-more callback for the list footer. It calls ExamListFragment.loadData, which works out the
 * next page from the rows already held.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.group.ui.TopicListFooter2;

class ExamFooterListener implements TopicListFooter2.TopicFooterListener {
    private final ExamListFragment fragment;

    ExamFooterListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadData();
    }
}
