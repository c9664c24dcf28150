/*
 * Applies a score result to one reply: the reply takes the new score, the tips toast is shown and
 * the reply list redraws; errors show as a toast.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.ScoreDialogController;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.bean.ScoreItem;
import com.gartetor.util.ToastUtils;

class ReplyScoreCallback implements ScoreDialogController.ScoreListener {
    
    final TopicBodyFragment host;
    final TopicReply reply;

    ReplyScoreCallback(TopicBodyFragment host, TopicReply reply) {
        this.host = host;
        this.reply = reply;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onScore(ScoreItem scoreItem, String tips) {
        // A null score item changes nothing, so no toast or redraw happens.
        if (scoreItem != null) {
            // The old score range is copied onto the new item before the swap, so the range
            // survives; with no old score the new item keeps its own range.
            if (reply.getScore() != null) {
                scoreItem.setScoreRange(reply.getScore().getScoreRange());
            }
            reply.setScore(scoreItem);
            ToastUtils.show(host.activity, tips);
            host.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.show(host.activity, errorMsg);
    }
    
    @Override
    public void onFinish() {
    }
}
