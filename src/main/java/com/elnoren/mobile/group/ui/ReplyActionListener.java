package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.resource.flower.UserFlower;

class ReplyActionListener implements ReplyListAdapter.ReplyActionCallback {
    
    final TopicBodyFragment host;

    ReplyActionListener(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onImageClick(TopicReply item, int index) {
        host.showScoreDialog(item, index);
    }

    @Override
    public void onListRefresh() {
    }

    @Override
    public void onScoreClick(TopicReply item, int imageIndex) {
    }

    @Override
    public void onFriendAdd(TopicReply item) {
        // The creator id is passed as a string.
        host.openValidateFriend("" + item.getCreater_id(), false);
    }

    @Override
    public void onDeleteReply(TopicReply item) {
        host.deleteReply(item);
    }

    @Override
    public void onSubReplyClick(TopicReply item, int position) {
    }

    @Override
    public void onContentLinkClick(String url) {
        host.openLogin(url);
    }

    @Override
    public void onReplyClick(TopicReply item) {
        host.replyToReply(item);
    }

    @Override
    public void onEditReply(TopicReply item, TopicReply preItem) {
        host.setReplyTarget(item, preItem);
    }

    @Override
    public void onReplyTop(TopicReply item) {
        if (item != null) {
            host.markTop("reply", item.getId());
        }
    }

    @Override
    public void onReplyReport(TopicReply item) {
        host.praiseReply(item);
    }

    @Override
    public UserFlower getReplyFlower(TopicReply item) {
        return host.getUserFlower(item.getCreater_id());
    }
}
