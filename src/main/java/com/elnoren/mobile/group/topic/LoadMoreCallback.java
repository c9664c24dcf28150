package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.ui.TopicListFooter2;

class LoadMoreCallback implements TopicListFooter2.TopicFooterListener {
    LoadMoreCallback(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onLoadMore() {
        // Once the group is loaded the next topic page is loaded; until then the group itself.
        if (owner.groupLoaded && owner.group != null) {
            owner.reloadTopics(false);
        } else {
            owner.loadTopicList();
        }
    }
}
