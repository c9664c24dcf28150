/*
 * Adapts reply list callbacks to the note body fragment: reply, praise, delete, item click and
 * link actions go to matching owner methods, while refresh, edit and long-click do nothing. Score
 * clicks reuse the reply path, and a link first clears input focus.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.ui.TopicReplyAdapter;
import com.elnoren.mobile.resource.flower.UserFlower;

class ReplyActionListener implements TopicReplyAdapter.ReplyActionCallback {
    final NoteBodyFragment owner;

    ReplyActionListener(NoteBodyFragment bodyFragment) {
        this.owner = bodyFragment;
    }
    @Override
    public void onRefresh() {
    }

    @Override
    public void onReplyClick(TopicReply reply) {
        owner.replyTo(reply);
    }

    @Override
    public void onReplyItemClick(TopicReply topicReply, int subIndex) {
        owner.editReply(topicReply, subIndex);
    }

    @Override
    public void onReplyDelete(TopicReply reply) {
        owner.deleteReply(reply);
    }

    @Override
    public void onReplyEdit(TopicReply topicReply, TopicReply subReply) {
    }

    @Override
    public void onReplyItemLongClick(TopicReply topicReply, int index) {
    }

    @Override
    public void onReplyTop(TopicReply reply) {
        // A null reply is ignored; otherwise its id goes to the report screen under the
        // commonReply kind with an empty extra argument.
        if (reply != null) {
            owner.openReport("commonReply", reply.getId(), "");
        }
    }

    @Override
    public void onPraiseClick(TopicReply reply) {
        owner.praiseReply(reply);
    }

    @Override
    public void onScoreClick(TopicReply topicReply, int index) {
        owner.replyTo(topicReply);
    }

    @Override
    public void onOpenUrl(String link) {
        owner.clearInputFocus();
        owner.openLoginInfo(link);
    }

    @Override
    public UserFlower getUserFlower(TopicReply reply) {
        return owner.findFlowerUser(reply.getCreater_id());
    }

    @Override
    public void onAddFriend(TopicReply reply) {
        // The creator id is turned into a string by concatenation before the friend validation
        // opens.
        owner.openValidateFriend(reply.getCreater_id() + "", false);
    }
}
