package com.elnoren.mobile.group.bean;



/**
 * The new reply as the server returns it, with its score.
 */
public class TopicReplyItem {
    private ScoreItem score;

    public TopicReplyItem() {
    }

    public ScoreItem getScore() {
        return score;
    }

    public void setScore(ScoreItem score) {
        this.score = score;
    }
}
