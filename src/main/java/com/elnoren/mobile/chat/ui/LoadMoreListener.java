/*
 * Footer load-more handler: advances MissionListFragment to the next page and appends it to the
 * list.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.group.ui.TopicListFooter2;

class LoadMoreListener implements TopicListFooter2.TopicFooterListener {
    final MissionListFragment owner;

    LoadMoreListener(MissionListFragment chatFragment) {
        owner = chatFragment;
    }

    @Override
    public void onLoadMore() {
        // With pageCount 3, being on page 2 leads to loading page 3; once on page 3, nothing
        // happens.
        if (owner.pageCount > owner.pageIndex) {
            owner.pageIndex++;
            owner.loadMissions(false);
        }
    }
}
