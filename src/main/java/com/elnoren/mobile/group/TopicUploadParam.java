/*
 * Collects everything one topic upload sends, as fields with getters and setters and no logic;
 * TopicUploadTask2.post reads it once per request. post always puts uuid, circleId, groupBBSId and
 * uid in the query, adds topicId only when it is not empty and adds maxW only when it is above
 * zero. It always sends title, content and remind in the body, turning a null title or content
 * into empty text. attachment, folderId and filesUrl are sent only when they are not null.
 */
package com.elnoren.mobile.group;

import com.gartetor.common.ImageItem;

import java.util.List;

/**
 * What a new or edited topic sends: the group, the author, title, content, the pictures to upload
 * (files) or already on the server (filesUrl), attachments as JSON, folder and whether members are
 * reminded.
 */
public class TopicUploadParam {
    private String circleId;
    private String groupBBSId;
    private String uid;
    /**
     * When this is null or empty, post sends no topicId parameter at all.
     */
    private String topicId;
    /**
     * Zero or a negative value leaves maxW out of the query.
     */
    private int maxW;
    private String title;
    private String content;
    private List<ImageItem> files;
    private String filesUrl;
    private String uuid;
    private String folderId;
    private String attachment;
    /**
     * Sent as decimal text. Zero is still sent, not left out.
     */
    private int remind;

    public TopicUploadParam() {
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getGroupBBSId() {
        return groupBBSId;
    }

    public void setGroupBBSId(String groupBBSId) {
        this.groupBBSId = groupBBSId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getMaxW() {
        return maxW;
    }

    public void setMaxW(int maxW) {
        this.maxW = maxW;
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

    public List<ImageItem> getFiles() {
        return files;
    }

    public void setFiles(List<ImageItem> files) {
        this.files = files;
    }

    public String getFilesUrl() {
        return filesUrl;
    }

    public void setFilesUrl(String filesUrl) {
        this.filesUrl = filesUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }
}
