/*
 * Forwards each topic-list row action to the matching method on the fragment with only small
 * changes: a fixed 26dp offset is converted to pixels for the topic menu, the creator id is turned
 * into text for the friend check, and flowers are looked up by creator id.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.gartetor.util.DisplayUtils;

class TopicActionListener implements TopicListAdapter.TopicOperationListener {
    final GroupTopicListFragment fragment;

    TopicActionListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicOpen(Topic topic) {
        this.fragment.openTopic(topic);
    }

    @Override
    public void onPraiseClick(Topic topic) {
        this.fragment.togglePraiseTopic(topic);
    }

    @Override
    public void onReplyClick(Topic topic) {
        // Replying and sharing both open the topic at its replies.
        this.fragment.openTopicWithReply(topic, true);
    }

    @Override
    public void onTagSelected(int tag) {
        // The topic list shows no tags, so its adapter never reports one.
    }

    @Override
    public void onShareClick(Topic topic) {
        this.fragment.openTopicWithReply(topic, true);
    }

    @Override
    public void onTopicMenu(View view, View item, Topic topic) {
        // 26dp is converted using the activity's display density, so the pixel value passed on
        // differs between screens.
        this.fragment.showTopicToolbar(view, item, topic, DisplayUtils.dip2px(this.fragment.activity21, 26.0f));
    }

    @Override
    public void onAttachmentClick(View item, Topic topic, Attachment attachment) {
        this.fragment.showAttachmentMenu(item, topic, attachment);
    }

    @Override
    public UserFlower getUserFlower(Topic topic) {
        return this.fragment.getUserFlower(topic.getCreaterId());
    }

    @Override
    public void onFriendClick(Topic topic) {
        // Concatenating with an empty string turns the numeric creator id into text; for example,
        // 42 becomes "42".
        this.fragment.validateFriend("" + topic.getCreaterId(), false);
    }

    @Override
    public void onUserClick(int uid) {
        this.fragment.openUserInfo(uid);
    }

    @Override
    public void onReadCountClick(Topic topic) {
        this.fragment.newCollectNote(topic);
    }
}
