/*
 * Routes the topic adapter's row actions to the fragment. A praise tap toggles praise, a reply tap
 * opens the topic body in edit mode, and a user tap opens that user's profile.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Topic;

class TopicAdapterListener implements TopicListAdapter2.TopicActionListener {
    final TopicListFragment fragment;

    TopicAdapterListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPraiseClick(Topic topic) {
        fragment.togglePraise(topic);
    }

    @Override
    public void onReplyClick(Topic topic) {
        fragment.openTopicEditor(topic);
    }

    @Override
    public void onUserClick(int uid) {
        fragment.openUserInfo(uid);
    }
}
