/*
 * A Parcelable holder for one live's data, filled by LiveController.playLive from JSON through
 * JsonParser. It carries the stream identity (streamName, vdoid), the push URL and pull links, the
 * anchor's puid, icon and name, the viewer name, and the type, state and mode ints. The push URL
 * is used when the user's own live is pushed, and the pull links when someone else's is played.
 * LiveController converts puid to a decimal string to decide whether the live belongs to the
 * session user.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveParams implements Parcelable {

    private String streamName;
    private String vdoid;
    private String pushUrl;
    /**
     * Stored as an int. LiveController compares "" + puid with the session puid string.
     */
    private int puid;
    private String iconUrl;
    private String userName;
    /**
     * showRedPaper passes this value as the red paper's name.
     */
    private String ViewerName;
    private PullLinks pullUrl;
    /**
     * LiveController checks for the value 1 when it resets the player.
     */
    private int type;
    private ReplayUrl downUrl;
    private int liveState;
    private int modeType;
    /**
     * Starts at Integer.MIN_VALUE rather than 0 when built with the no-arg constructor. The Parcel
     * constructor overwrites it with the value that was written.
     */
    private int chatRoomId = Integer.MIN_VALUE;

    /**
     * liveTitle and liveIntroduce are not written to or read from the Parcel, so after a parcel
     * round trip both are null.
     */
    private String liveTitle;
    private String liveIntroduce;

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getVdoid() {
        return vdoid;
    }

    public void setVdoid(String vdoid) {
        this.vdoid = vdoid;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getPuid() {
        return puid;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getViewerName() {
        return ViewerName;
    }

    public void setViewerName(String ViewerName) {
        this.ViewerName = ViewerName;
    }

    public PullLinks getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(PullLinks pullUrl) {
        this.pullUrl = pullUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ReplayUrl getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(ReplayUrl downUrl) {
        this.downUrl = downUrl;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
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
     * Reads the fields in exactly the order that writeToParcel writes them. Changing one side
     * without the other would shift every later field.
     */
    protected LiveParams(Parcel in) {
        streamName = in.readString();
        vdoid = in.readString();
        pushUrl = in.readString();
        puid = in.readInt();
        iconUrl = in.readString();
        userName = in.readString();
        ViewerName = in.readString();
        // Nested parcelables need their own class loader to be rebuilt.
        pullUrl = in.readParcelable(PullLinks.class.getClassLoader());
        type = in.readInt();
        downUrl = in.readParcelable(ReplayUrl.class.getClassLoader());
        liveState = in.readInt();
        modeType = in.readInt();
        chatRoomId = in.readInt();
    }

    public static final Creator<LiveParams> CREATOR = new LiveParamsCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamName);
        dest.writeString(vdoid);
        dest.writeString(pushUrl);
        dest.writeInt(puid);
        dest.writeString(iconUrl);
        dest.writeString(userName);
        dest.writeString(ViewerName);
        dest.writeParcelable(pullUrl, flags);
        dest.writeInt(type);
        dest.writeParcelable(downUrl, flags);
        dest.writeInt(liveState);
        dest.writeInt(modeType);
        dest.writeInt(chatRoomId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LiveParams() {
    }
}
