/*
 * Bundles the settings for a live stream and moves them through Android Parcels. These include the
 * stream and push identifiers, the user and viewer names, the nested PullLinks and ReplayUrl
 * objects, and the type and state ints. The Parcel constructor reads each value in the same order
 * that writeToParcel writes it, and the two nested objects are written with writeParcelable, so
 * their own CREATOR fields rebuild them. A null nested object is written as a null marker and
 * comes back as null.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MoocLiveParams implements Parcelable {

    private String streamName;
    private String vdoid;
    private String pushUrl;
    private int puid;
    private String iconUrl;
    private String userName;
    private String ViewerName;
    /**
     * Despite its name, this holds a PullLinks object with several pull addresses, not a single
     * URL string.
     */
    private PullLinks pullUrl;
    private int type;
    /**
     * Holds a ReplayUrl object with its mp4 and m3u8 addresses.
     */
    private ReplayUrl downUrl;
    private int liveState;
    private int modeType;

    public MoocLiveParams() {

    }

    /**
     * The read order must match writeToParcel field for field: six strings and ints in sequence,
     * then PullLinks, type, ReplayUrl, liveState and modeType. A single mismatch shifts every
     * value after it.
     */
    protected MoocLiveParams(Parcel in) {
        streamName = in.readString();
        vdoid = in.readString();
        pushUrl = in.readString();
        puid = in.readInt();
        iconUrl = in.readString();
        userName = in.readString();
        ViewerName = in.readString();
        // The nested class's own loader is passed so that readParcelable can resolve PullLinks.
        pullUrl =  in.readParcelable(PullLinks.class.getClassLoader());
        type = in.readInt();
        // The ReplayUrl class loader is used for the same reason as the PullLinks read above.
        downUrl = in.readParcelable(ReplayUrl.class.getClassLoader());
        liveState = in.readInt();
        modeType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire layout, and the Parcel constructor depends on it unchanged.
        dest.writeString(streamName);
        dest.writeString(vdoid);
        dest.writeString(pushUrl);
        dest.writeInt(puid);
        dest.writeString(iconUrl);
        dest.writeString(userName);
        dest.writeString(ViewerName);
        // The flags are forwarded to the nested objects' writeToParcel calls.
        dest.writeParcelable(pullUrl,flags);
        dest.writeInt(type);
        dest.writeParcelable(downUrl,flags);
        dest.writeInt(liveState);
        dest.writeInt(modeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reflects on this static CREATOR when it unparcels MoocLiveParams.
     */
    public static final Creator<MoocLiveParams> CREATOR = new MoocLiveParamsCreator();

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

    /**
     * Assigns the capitalized field directly; the parameter differs from it only in case, so the
     * names do not clash.
     */
    public void setViewerName(String viewerName) {
        ViewerName = viewerName;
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
}
