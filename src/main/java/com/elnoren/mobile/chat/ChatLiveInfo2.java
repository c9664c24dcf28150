/*
 * Holds one live-stream entry for the chat module and carries it between Android components as a
 * Parcelable. Most members are plain getters and setters; the only logic is the parcel round trip.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor reads them back in
 * that same order. The nested DownloadUrl holds two URL strings and is written inside the parent
 * parcel with writeParcelable. Each type's CREATOR is what Android uses to rebuild instances, and
 * each one is built by a separate creator class.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.live.PullLinks;

public class ChatLiveInfo2 implements Parcelable {
    /**
     * liveStatus starts at -1 instead of Java's default 0, so a fresh object can be told apart
     * from one whose status was set to 0. Unparcelling replaces it with whatever value was
     * written.
     */
    private int liveStatus = -1;
    private int zhiboId;
    private String userId;
    private String pushUrl;
    private String streamName;
    private String ViewerName;
    private PullLinks pullUrl;
    private String iconUrl;
    private String pageNum;
    private String objectId;
    private String fileName;
    private String userName;
    /**
     * livestatus is a separate int from liveStatus, with its own getter, setter and slot in the
     * parcel after userName. Setting one leaves the other unchanged.
     */
    private int livestatus;
    private String thumb;
    private String puid;
    private DownloadUrl downUrl;
    private String liveTitle;
    private String liveIntroduce;
    /**
     * chatRoomId starts at Integer.MIN_VALUE rather than 0, and an object never given a room id
     * keeps that value through a parcel round trip.
     */
    private int chatRoomId = Integer.MIN_VALUE;

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getZhiboId() {
        return zhiboId;
    }

    public void setZhiboId(int zhiboId) {
        this.zhiboId = zhiboId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getViewerName() {
        return ViewerName;
    }

    public void setViewerName(String viewerName) {
        ViewerName = viewerName;
    }

    public PullLinks getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(PullLinks pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public DownloadUrl getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(DownloadUrl downUrl) {
        this.downUrl = downUrl;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveIntroduce() {
        return liveIntroduce;
    }

    public void setLiveIntroduce(String liveIntroduce) {
        this.liveIntroduce = liveIntroduce;
    }

    /**
     * Parcels its two strings in the order m3u8Url then mp4Url, and the protected constructor
     * reads them in that same order. A new field must therefore go at the same position in both
     * methods.
     */
    public static class DownloadUrl implements Parcelable {
        private String m3u8Url;
        private String mp4Url;

        public String getM3u8Url() {
            return m3u8Url;
        }

        public void setM3u8Url(String m3u8Url) {
            this.m3u8Url = m3u8Url;
        }

        public String getMp4Url() {
            return mp4Url;
        }

        public void setMp4Url(String mp4Url) {
            this.mp4Url = mp4Url;
        }

        public DownloadUrl() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.m3u8Url);
            dest.writeString(this.mp4Url);
        }

        protected DownloadUrl(Parcel in) {
            this.m3u8Url = in.readString();
            this.mp4Url = in.readString();
        }

        /**
         * Android looks CREATOR up by name when readParcelable rebuilds a DownloadUrl, so it must
         * stay public static final.
         */
        public static final Creator<DownloadUrl> CREATOR = new ChatLiveInfo2DownloadUrlCreator();
    }

    public ChatLiveInfo2() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, because the parcel carries no
     * field names. Swapping two string reads silently moves values between fields. A mismatch
     * between an int read and a string read shifts every value after it.
     */
    protected ChatLiveInfo2(Parcel in) {
        this.liveStatus = in.readInt();
        this.zhiboId = in.readInt();
        this.userId = in.readString();
        this.ViewerName = in.readString();
        this.iconUrl = in.readString();
        this.pushUrl = in.readString();
        this.streamName = in.readString();
        this.pageNum = in.readString();
        this.objectId = in.readString();
        this.fileName = in.readString();
        this.userName = in.readString();
        this.livestatus = in.readInt();
        this.thumb = in.readString();
        this.puid = in.readString();
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored. A null pullUrl or downUrl was written as a null marker and comes back null.
        this.pullUrl = in.readParcelable(PullLinks.class.getClassLoader());
        this.downUrl = in.readParcelable(DownloadUrl.class.getClassLoader());
        this.chatRoomId = in.readInt();
        this.liveTitle = in.readString();
        this.liveIntroduce = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.liveStatus);
        dest.writeInt(this.zhiboId);
        dest.writeString(this.userId);
        dest.writeString(this.ViewerName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.pushUrl);
        dest.writeString(this.streamName);
        dest.writeString(this.pageNum);
        dest.writeString(this.objectId);
        dest.writeString(this.fileName);
        dest.writeString(this.userName);
        dest.writeInt(this.livestatus);
        dest.writeString(this.thumb);
        dest.writeString(this.puid);
        // writeParcelable stores the object's class name before its data, which is why the reader
        // passes a class loader. The flags are handed down unchanged.
        dest.writeParcelable(this.pullUrl, flags);
        dest.writeParcelable(this.downUrl, flags);
        dest.writeInt(this.chatRoomId);
        dest.writeString(this.liveTitle);
        dest.writeString(this.liveIntroduce);
    }

    public static final Creator<ChatLiveInfo2> CREATOR = new ChatLiveInfo2Creator();
}
