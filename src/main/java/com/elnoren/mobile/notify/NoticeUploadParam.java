/*
 * Holds the fields of a notice to post as plain mutable properties, each with one getter and one
 * setter. Nothing is validated, converted or copied, so every getter returns exactly the object or
 * value last set. Fields never set stay null, except send_msg_sms, send_msg_email and
 * send_msg_time, which start at 0. Most receiver fields are single strings, but todeptids and
 * tozhuantiids are JSONArray objects, so a caller filling the form must build each in its own
 * type.
 */
package com.elnoren.mobile.notify;

import com.gartetor.common.ImageItem;

import java.util.List;

import org.json.JSONArray;

/**
 * The form of a notice (or homework) to post: sender, receivers (users, groups, classes,
 * departments, topics), text, images, attachments as JSON and the delivery options.
 */
public class NoticeUploadParam {

    private String uid;
    private String puid;
    private String uuid;
    /**
     * Each receiver field from touids through toclazzids is one String; the class does not split
     * or join ids, so any separator is left to whoever sets the value.
     */
    private String touids;
    private String topuids;
    private String tocircles;
    private String tobbsids;
    private String toclazzids;
    /**
     * A JSONArray, unlike the String receiver fields. The array object is shared with the caller,
     * so adding to it after setTodeptids changes this form too.
     */
    private JSONArray todeptids;
    private JSONArray tozhuantiids;
    private String title;
    private String content;
    /**
     * Images stay as ImageItem objects, while attachments below is already a single string; the
     * list is kept by reference and not copied.
     */
    private List<ImageItem> imageItems;
    private String attachments;
    private String pcode;
    private String source_type;
    private String tag;
    private String msg_show;
    private String push;
    private String moocUrl;
    private String circleId;
    private String transfer;
    /**
     * These two ints are 0 when their setters are never called, so reading an unset form yields 0
     * for both.
     */
    private int send_msg_sms;
    private int send_msg_email;
    /**
     * A long that is 0 until set; no check relates it to the current time.
     */
    private long send_msg_time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTouids() {
        return touids;
    }

    public void setTouids(String touids) {
        this.touids = touids;
    }

    public String getTopuids() {
        return topuids;
    }

    public void setTopuids(String topuids) {
        this.topuids = topuids;
    }

    public String getTocircles() {
        return tocircles;
    }

    public void setTocircles(String tocircles) {
        this.tocircles = tocircles;
    }

    public String getTobbsids() {
        return tobbsids;
    }

    public void setTobbsids(String tobbsids) {
        this.tobbsids = tobbsids;
    }

    public String getToclazzids() {
        return toclazzids;
    }

    public void setToclazzids(String toclazzids) {
        this.toclazzids = toclazzids;
    }

    public JSONArray getTodeptids() {
        return todeptids;
    }

    /**
     * Stores the given array itself; passing null clears it, and getTodeptids then returns null.
     */
    public void setTodeptids(JSONArray todeptids) {
        this.todeptids = todeptids;
    }

    public JSONArray getTozhuantiids() {
        return tozhuantiids;
    }

    public void setTozhuantiids(JSONArray tozhuantiids) {
        this.tozhuantiids = tozhuantiids;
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

    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    /**
     * No copy is made, so the caller and this form share one list.
     */
    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMsg_show() {
        return msg_show;
    }

    public void setMsg_show(String msg_show) {
        this.msg_show = msg_show;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getMoocUrl() {
        return moocUrl;
    }

    public void setMoocUrl(String moocUrl) {
        this.moocUrl = moocUrl;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public int getSend_msg_sms() {
        return send_msg_sms;
    }

    public void setSend_msg_sms(int send_msg_sms) {
        this.send_msg_sms = send_msg_sms;
    }

    public int getSend_msg_email() {
        return send_msg_email;
    }

    public void setSend_msg_email(int send_msg_email) {
        this.send_msg_email = send_msg_email;
    }

    public long getSend_msg_time() {
        return send_msg_time;
    }

    public void setSend_msg_time(long send_msg_time) {
        this.send_msg_time = send_msg_time;
    }
}
