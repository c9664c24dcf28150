/*
 * Holds a subscribed group topic's ten fields and carries them through an Android Parcel so the
 * object can travel in intents and bundles. The Parcel constructor reads the values in exactly the
 * order writeToParcel writes them. The rest of the class is plain getters and setters with no
 * checks.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group topic saved as a subscription (its resource content is this as JSON).
 */
public class ResTopic implements Parcelable {
    private String id;
    private String bbsid;
    private String circleId;
    private String circleName;
    private String createrId;
    private String createrName;
    private String title;
    private String summary;
    /**
     * Written with writeStringList and read back with createStringArrayList, so a restored topic
     * holds an ArrayList, and a null list comes back as null.
     */
    private List<String> imgs;
    private String shareUrl;

    public ResTopic() {
    }

    /**
     * Reads each value in the same position writeToParcel wrote it. Adding or moving a field on
     * one side only shifts every later value, so imgs would read string data as a list.
     */
    protected ResTopic(Parcel in) {
        id = in.readString();
        bbsid = in.readString();
        circleId = in.readString();
        circleName = in.readString();
        createrId = in.readString();
        createrName = in.readString();
        title = in.readString();
        summary = in.readString();
        imgs = in.createStringArrayList();
        shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bbsid);
        dest.writeString(circleId);
        dest.writeString(circleName);
        dest.writeString(createrId);
        dest.writeString(createrName);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeStringList(imgs);
        dest.writeString(shareUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Parcel finds this field by its name, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ResTopic> CREATOR = new TopicCreator();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
