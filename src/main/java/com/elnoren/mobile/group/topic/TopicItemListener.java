/*
 * Passes the topic list adapter's row events on to methods of the owning fragment, one fragment
 * call per callback, and supplies each row's flower data from the fragment by creator id.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ui.TopicListAdapter;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.DisplayUtils;

class TopicItemListener implements TopicListAdapter.TopicOperationListener {
    TopicItemListener(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onTopicClick(Topic topic) {
        owner.forwardTopic(topic);
    }

    @Override
    public void onActiveItemClick(Topic topic) {
        owner.clickOneActive(topic);
    }

    @Override
    public void onActiveClick(Topic topic) {
        // onActiveClick and onActiveDetailClick make the same call, clickActive with true.
        owner.clickActive(topic, true);
    }

    @Override
    public void onLoginInfo(int position) {
        owner.startLoginInfo(position);
    }

    @Override
    public void onActiveDetailClick(Topic topic) {
        owner.clickActive(topic, true);
    }

    @Override
    public void onIconClick(View coverView, View showView, Topic topic) {
        // Passes 53 dp converted to pixels for the current screen density as the last argument.
        owner.clickIc(coverView, showView, topic, DisplayUtils.dp2px(owner.activity, 53.0F));
    }


    @Override
    public void onContentClick(View coverView, Topic topic, Attachment attachment) {
        owner.onClickContent(coverView, topic, attachment);

    }

    @Override
    public UserFlower getUserFlower(Topic topic) {
        // Looked up by the topic's creator id, so all topics by one creator get the same flower
        // data.
        return owner.getFlowerByTopic(topic.getCreaterId());
    }

    @Override
    public void onCreatorClick(Topic topic) {
        // The creator id is passed as a string, with false as the second argument.
        owner.doTopChatCollect("" + topic.getCreaterId(), false);
    }

    @Override
    public void onTopicOption(Topic topic) {
        owner.handleTopic(topic);
    }
}
