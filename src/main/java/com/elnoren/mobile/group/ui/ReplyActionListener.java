/*
 * Routes actions from reply list rows to the topic fragment: each handled action calls one
 * fragment method, while refresh, item click and long click do nothing.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.resource.flower.UserFlower;

class ReplyActionListener implements TopicReplyAdapter.ReplyActionCallback {
    
    final TopicBodyFragment host;

    ReplyActionListener(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onScoreClick(TopicReply item, int index) {
        host.showScoreDialog(item, index);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onAddFriend(TopicReply item) {
        // The creator id is turned into a string by concatenation, and false is passed through as
        // the second argument.
        host.openValidateFriend("" + item.getCreater_id(), false);
    }

    @Override
    public void onReplyDelete(TopicReply item) {
        host.deleteReply(item);
    }

    @Override
    public void onReplyItemClick(TopicReply item, int position) {
    }

    @Override
    public void onOpenUrl(String url) {
        host.openLogin(url);
    }

    @Override
    public void onReplyClick(TopicReply item) {
        host.replyToReply(item);
    }

    @Override
    public void onReplyEdit(TopicReply item, TopicReply preItem) {
        // Passes both the edited reply and the reply before it when setting the reply target.
        host.setReplyTarget(item, preItem);
    }

    @Override
    public void onReplyTop(TopicReply item) {
        if (item != null) {
            // A null reply is ignored; otherwise the reply's id is reported with the type "reply".
            host.reportTopic("reply", item.getId());
        }
    }

    @Override
    public void onPraiseClick(TopicReply item) {
        host.praiseReply(item);
    }

    @Override
    public UserFlower getUserFlower(TopicReply item) {
        // Looks up flower data by the reply creator's id, so item must not be null here.
        return host.getUserFlower(item.getCreater_id());
    }

    @Override
    public void onReplyItemLongClick(TopicReply item, int position) {
    }
}
