/*
 * Holds a draft of a topic the user has not sent yet, as plain string fields with getters and
 * setters and no logic of its own. Every field starts null, so code that reads a draft must allow
 * for one with no title, content, pictures or attachments.
 */
package com.elnoren.mobile.group;



/**
 * The user's unsent topic for a group (title, content, picked pictures and attachments), kept as a
 * draft.
 */
public class TopicHistory {
    private String uid;
    private String groupId;
    private String groupBBSId;
    private String title;
    private String content;
    private String selectImg;
    /**
     * Pictures and attachments are each one string, not a list. Whatever code writes them fixes
     * the format, and whatever reads them must parse it the same way.
     */
    private String attachments;

    public TopicHistory() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupBBSId() {
        return groupBBSId;
    }

    public void setGroupBBSId(String groupBBSId) {
        this.groupBBSId = groupBBSId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSelectImg() {
        return selectImg;
    }

    public void setSelectImg(String selectImg) {
        this.selectImg = selectImg;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
}
