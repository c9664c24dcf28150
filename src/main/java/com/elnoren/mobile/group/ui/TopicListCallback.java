package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.support.AttachmentOpener;

// 点击消息项
class TopicListCallback implements TopicListAdapter.TopicClickListener {

    final GroupTopicListFragment groupInfo;

    TopicListCallback(GroupTopicListFragment groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public void onTopicClick(Topic topic) {
        // An active topic opens its first attachment and assumes at least one exists; other topics
        // open on the topic screen.
        if (topic.isActiveTopic()) {
            AttachmentOpener.getInstance().open(groupInfo.activity21, topic.getAttachment().get(0));
        } else {
            groupInfo.openTopic(topic);
        }
        // The copies in the pinned and main lists are marked read only for topics with top and
        // read flags both equal to 1.
        if (topic.getTop() == 1 && topic.getAlreadlyRead() == 1) {
            groupInfo.markTopicRead(topic);
            groupInfo.markListTopicRead(topic);
        }
        // Clears the flag on the object only, after the check above has used it.
        topic.setAlreadlyRead(0);
    }

    @Override
    public void onTopicAction(View parent, View anchor, Topic topic) {
        groupInfo.showTopicToolbar(parent, anchor, topic, 0);
    }
}
