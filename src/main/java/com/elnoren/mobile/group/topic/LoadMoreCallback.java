package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.ui.TopicListFooter2;

class LoadMoreCallback implements TopicListFooter2.TopicFooterListener {
    LoadMoreCallback(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onLoadMore() {
        // The banner is loaded before topics while it is still needed and a group exists;
        // otherwise the next topic page is loaded.
        if (owner.needLoadBanner && owner.group != null) {
            owner.loadGroupBanner(false);
        } else {
            owner.loadTopicList();
        }
    }
}
