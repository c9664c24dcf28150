/*
 * Footer load-more handler: once the group has loaded and is non-null it refreshes topics with
 * false, otherwise it calls loadTopicList instead.
 */
package com.elnoren.mobile.group.ui;

class GroupActionCallback implements TopicListFooter.LoadMoreListener {
    final GroupTopicListFragment fragment;

    GroupActionCallback(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (this.fragment.groupLoaded && this.fragment.group != null) {
            this.fragment.refreshTopics(false);
        } else {
            this.fragment.loadTopicList();
        }
    }
}
