/*
 * Handles taps and actions on topic list rows: a tap opens an active topic's first attachment or
 * forwards any other topic, then clears the topic's read flag.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.support.AttachmentOpener;
import com.elnoren.mobile.group.ui.TopicListAdapter;

class TopicItemCallback implements TopicListAdapter.TopicClickListener {
    TopicItemCallback(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onTopicClick(Topic topic) {
        if (topic.isActiveTopic()) {
            // An active topic must carry at least one attachment, since the first one is opened.
            AttachmentOpener.getInstance().open(owner.activity, (Attachment) topic.getAttachment().get(0));
        } else {
            owner.forwardTopic(topic);
        }

        // Only a topic with top 1 and flag 1 is marked in both the top-topic and topic lists; the
        // flag is reset to 0 for every topic.
        if (topic.getTop() == 1 && topic.getAlreadlyRead() == 1) {
            owner.markReadInTopTopics(topic);
            owner.markReadInTopics(topic);
        }
        topic.setAlreadlyRead(0);
    }

    @Override
    public void onTopicAction(View coverView, View showView, Topic topic) {
        owner.showTopicPopup(coverView, showView, topic, 0);
    }
}
