/*
 * Connects the list footer's load-more callback to the fragment, which then fetches the next page
 * of homeworks.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.group.ui.TopicListFooter2;

class FooterListener implements TopicListFooter2.TopicFooterListener {
    final HomeworkListFragment fragment;

    FooterListener(HomeworkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadHomeworks();
    }
}
