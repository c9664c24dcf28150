/*
 * Holds a draft reply in a group as plain fields with getters and setters and no logic. Strings
 * start null and the two ints start at zero. Code that reads a draft therefore cannot tell a zero
 * id from one that was never set.
 */
package com.elnoren.mobile.group;



/**
 * The user's unsent reply in a group, kept as a draft.
 */
public class TopicReplyCache {
    private String uid;
    private String groupId;
    private int topicId;
    private int parentId;
    private String parentName;
    private String content;
    /**
     * atTo and images are single strings, not lists. Their format is fixed by whatever code fills
     * them, and they must be parsed the same way when read back.
     */
    private String atTo;
    private String images;

    public TopicReplyCache() {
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

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAtTo() {
        return atTo;
    }

    public void setAtTo(String atTo) {
        this.atTo = atTo;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
