/*
 * Holder for what the server sends back after a topic is saved, filled and read only through its
 * accessors. The id and the time are primitives that read zero until set, while the strings and
 * the image list stay null.
 */
package com.elnoren.mobile.group;

import java.util.List;

/**
 * Data of the server's reply to a new or edited topic.
 */
public class TopicEditResult {
    private int topicId;
    /**
     * Held as a long with no unit fixed here.
     */
    private long create_time;
    private String createrFacility;
    private String photo;
    private String shareUrl;
    private String updateText;
    private List<TopicImage> img_data;

    public TopicEditResult() {
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreaterFacility() {
        return createrFacility;
    }

    public void setCreaterFacility(String createrFacility) {
        this.createrFacility = createrFacility;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it shows in this
     * result.
     */
    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }
}
