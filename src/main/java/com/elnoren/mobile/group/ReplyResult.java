/*
 * Plain holder for the server's answer to a saved reply, filled through its setters and read
 * through its getters with no checks. Every list or object field stays null until set, and the
 * floor is kept as a string rather than a number.
 */
package com.elnoren.mobile.group;

import com.elnoren.mobile.group.bean.TopicReplyItem;

import java.util.List;

/**
 * Data of the server's reply to a new or edited reply: its id and floor, its pictures and
 * mentions.
 */
public class ReplyResult {
    private int replyId;
    private String floor;
    private String updateText;
    private List<TopicImage> img_data;
    private List<AtToInfo> atTo;
    /**
     * The full reply item sits beside the separate id and floor fields, and nothing here keeps
     * them in step, so a caller reading both relies on the server sending matching values.
     */
    private TopicReplyItem reply;

    public ReplyResult() {
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public List<AtToInfo> getAtTo() {
        return atTo;
    }

    public void setAtTo(List<AtToInfo> atTo) {
        this.atTo = atTo;
    }

    public TopicReplyItem getReply() {
        return reply;
    }

    public void setReply(TopicReplyItem reply) {
        this.reply = reply;
    }
}
