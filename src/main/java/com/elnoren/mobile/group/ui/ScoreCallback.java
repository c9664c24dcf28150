/*
 * Applies a topic score result: the header shows the new average, the item replaces the score on
 * both topic and topic body, and a tips toast follows; errors show as a toast.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.ScoreDialogController;
import com.elnoren.mobile.group.bean.ScoreItem;
import com.gartetor.util.ToastUtils;

class ScoreCallback implements ScoreDialogController.ScoreListener {
    
    final TopicBodyFragment host;

    ScoreCallback(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onScore(ScoreItem scoreItem, String tips) {
        // A null score item leaves the header, topic and body unchanged.
        if (scoreItem != null) {
            host.topicBodyHeader.setMarkScoreView(scoreItem.getAvg_score());
            // 保存主题的分数范围
            if (host.topic.getScore() != null) {
                scoreItem.setScoreRange(host.topic.getScore().getScoreRange());
            }
            // Topic and topic body get the same item, so the two stay in step.
            host.topic.setScore(scoreItem);
            host.topicBody.setScore(scoreItem);
            ToastUtils.show(host.activity, tips);
        }
    }
    
    @Override
    public void onFinish() {
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.show(host.activity, errorMsg);
    }
}
