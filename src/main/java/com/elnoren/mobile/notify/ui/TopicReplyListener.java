package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.ui.TopicReplyAdapter;
import com.elnoren.mobile.resource.flower.UserFlower;

/**
 * 回复动作
 *
 */
class TopicReplyListener implements TopicReplyAdapter.ReplyActionCallback {

    final NoticeDetailFragment host;

    TopicReplyListener(NoticeDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onOpenUrl(String url) {
        // The page is invalidated before the link opens.
        host.onPageInvalidated();
        host.openLoginInfo(url);
    }

    /**
     * Scores are not given on this screen.
     */
    @Override
    public void onScoreClick(TopicReply reply, int maxScore) {
    }

    @Override
    public void onReplyDelete(TopicReply reply) {
        host.deleteReply(reply);
    }

    @Override
    public void onReplyClick(TopicReply reply) {
        host.prepareReplyTo(reply);
    }

    @Override
    public void onPraiseClick(TopicReply reply) {
        host.togglePraiseReply(reply);
    }

    /**
     * The reply is edited under its parent reply, in the same editor as a new reply.
     */
    @Override
    public void onReplyEdit(TopicReply reply, TopicReply parentReply) {
        host.editReplyUnder(reply, parentReply);
    }

    /**
     * Pinning goes through the notice adapter's own menu; a tap or long press on a sub-reply and a
     * list refresh have no effect here.
     */
    @Override
    public void onReplyTop(TopicReply reply) {}

    @Override
    public void onReplyItemClick(TopicReply reply, int position) {}

    @Override
    public void onReplyItemLongClick(TopicReply reply, int position) {}

    @Override
    public void onRefresh() {}

    @Override
    public UserFlower getUserFlower(TopicReply reply) {
        // Flowers are looked up by the reply author's id, so replies by the same user share one
        // value.
        return host.getUserFlower(reply.getCreater_id());
    }

    @Override
    public void onAddFriend(TopicReply reply) {
        // The author id is passed as a string; false asks to add, not to remove.
        host.openValidateFriend("" + reply.getCreater_id(), false);
    }
}
