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
    public void onContentLinkClick(String url) {
        // The page is invalidated before the link opens.
        host.onPageInvalidated();
        host.openLoginInfo(url);
    }

    @Override
    public void onScoreClick(TopicReply reply, int maxScore) {
        host.handleReplyAction(reply);
    }

    @Override
    public void onDeleteReply(TopicReply reply) {
        host.handleReplyAction(reply);
    }

    @Override
    public void onReplyClick(TopicReply reply) {
        host.deleteReply(reply);
    }

    /**
     * Editing a reply is ignored on this screen.
     */
    @Override
    public void onEditReply(final TopicReply oldReply, final TopicReply reply) {}

    @Override
    public void onSubReplyClick(TopicReply reply, int maxReplyNum) {
        host.handleSubReplyClick(reply, maxReplyNum);
    }

    /**
     * Pinning, image taps and list refresh have no effect here.
     */
    @Override
    public void onReplyTop(TopicReply reply) {}

    @Override
    public void onImageClick(TopicReply tpReply, int clickIndex) {}

    @Override
    public void onReplyReport(TopicReply reply) {
        host.reportReply(reply);
    }

    @Override
    public void onListRefresh() {}

    @Override
    public UserFlower getReplyFlower(TopicReply reply) {
        // Flowers are looked up by the reply author's id, so replies by the same user share one
        // value.
        return host.getUserFlower(reply.getCreater_id());
    }

    @Override
    public void onFriendAdd(TopicReply reply) {
        // The author id is passed as a string; the false flag is handed to startFriendValidate
        // unchanged.
        host.startFriendValidate("" + reply.getCreater_id(), false);
    }
}
