/*
 * Plain Serializable record of one feedback message, mapped column by column to a tb_feedback row
 * by FeedbackDatabase. The local row id and the server id are kept apart, so a message can be
 * stored before the server has answered it.
 */
package com.elnoren.mobile.feedback;

import java.io.Serializable;

/**
 * One message of the feedback conversation, as stored in tb_feedback: _id is the local row, id
 * the server's; message type 1 is the user's, 2 the reply; media type 0 image, 1 text; state 0
 * sent, 1 sending, 2 failed.
 */
public class FeedbackMessage implements Serializable {
    /**
     * Stays -1 until the message has a local row. insertMessage returns the row id, and
     * updateMessage and deleteMessage find the row by this value, so a message still at -1 matches
     * no row.
     */
    private int _id = -1;
    /**
     * Server id, written to the row by updateMessage once the server answers.
     */
    private int id;
    private int messageType;
    private int mediaType;
    private String content;
    private String imageUrl;
    private String imageName;
    /**
     * FeedbackDatabase neither writes nor reads this field, so it exists only on the object.
     */
    private String imagePath;
    /**
     * owner and schoolId scope the message to one user and unit. A null owner marks the hint row
     * that getMessages returns to everyone.
     */
    private String owner;
    private String schoolId;
    /**
     * Sort key of getMessages, which orders by time and then by _id, both ascending.
     */
    private long time;
    /**
     * Changed through updateMessage after sending: 0 sent, 1 sending, 2 failed.
     */
    private int state;
    private int sign;
    private String info;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
