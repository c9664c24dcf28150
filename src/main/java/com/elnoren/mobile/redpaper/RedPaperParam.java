package com.elnoren.mobile.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.resource.flower.UserFlowerData;

/**
 * What a reward (red paper) is given to: the source type (stype), the source ids and names (a
 * note, its note book, its group...), its app, logo and description, the attachment or live it
 * stands for, and who may receive it (permission). It is handed as JSON to the reward pages.
 */
public class RedPaperParam implements Parcelable {
    public static final Parcelable.Creator<RedPaperParam> CREATOR = new RedPaperParamCreator();

    private String stype;
    private String sid;
    private String name;
    private String sid2;
    private String name2;
    private String sid3;
    private String name3;
    private String appid;
    private String logo;
    private String discription;
    private Attachment attachment;
    private LiveParams liveInfo;
    private Permission permission;

    public RedPaperParam() {
    }

    RedPaperParam(Parcel in) {
        stype = in.readString();
        sid = in.readString();
        name = in.readString();
        sid2 = in.readString();
        name2 = in.readString();
        sid3 = in.readString();
        name3 = in.readString();
        appid = in.readString();
        logo = in.readString();
        discription = in.readString();
        attachment = in.readParcelable(Attachment.class.getClassLoader());
        liveInfo = in.readParcelable(LiveParams.class.getClassLoader());
        permission = in.readParcelable(Permission.class.getClassLoader());
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSid2(String sid2) {
        this.sid2 = sid2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setSid3(String sid3) {
        this.sid3 = sid3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setLiveInfo(LiveParams liveInfo) {
        this.liveInfo = liveInfo;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stype);
        dest.writeString(sid);
        dest.writeString(name);
        dest.writeString(sid2);
        dest.writeString(name2);
        dest.writeString(sid3);
        dest.writeString(name3);
        dest.writeString(appid);
        dest.writeString(logo);
        dest.writeString(discription);
        dest.writeParcelable(attachment, flags);
        dest.writeParcelable(liveInfo, flags);
        dest.writeParcelable(permission, flags);
    }

    /**
     * Who may open a red packet: the least statistics (flower) the receiver must have.
     */
    public static class Permission implements Parcelable {
        public static final Parcelable.Creator<Permission> CREATOR = new PermissionCreator();

        private UserFlowerData flower;

        public Permission() {
        }

        Permission(Parcel in) {
            flower = in.readParcelable(UserFlowerData.class.getClassLoader());
        }

        public UserFlowerData getFlower() {
            return flower;
        }

        public void setFlower(UserFlowerData flower) {
            this.flower = flower;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(flower, flags);
        }
    }
}
