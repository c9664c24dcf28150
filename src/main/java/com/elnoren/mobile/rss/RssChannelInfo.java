/*
 * Holds one subscribable channel: display data, ordering, add state, access flags and the raw JSON
 * it came from, carried through a Parcel. The parcel order differs from declaration order, with
 * uuid, channel, cataId and cataName first and jsonStr last. Both the package-private parcel
 * constructor and writeToParcel must keep to that order. Through IResourceInfo, uuid serves as the
 * site id and resourceType as the resource type.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.IResourceInfo;

public class RssChannelInfo implements Parcelable
        , IResourceInfo {

    /**
     * Constants 0, 1 and 2 for an add state. setAddState accepts any int without checking it
     * against them.
     */
    public static final int UNADDED = 0;

    public static final int ADDING = 1;

    public static final int ADDED = 2;

    private String cataName;

    private String channel;

    private String imgUrl;
    // 排序
    private int sorder;

    private String uuid;

    /**
     * Defaults to 0, which equals UNADDED, when the no-argument constructor is used.
     */
    private int addState;

    /**
     * Starts at -1 when the no-argument constructor is used, unlike the other int fields, which
     * start at 0. The parcel constructor overwrites it with whatever value was written, including
     * -1.
     */
    private int resourceType = -1;

    private String videoOwner;

    private int available;

    private String logoUrl;
    // 聚焦
    private int focus;

    // 资源是否需要登录
    private int needLogin;

    // 资源是否需要注册
    private int needRegist;

    private int accountId;

    private int useClientTool;

    private int episode;

    private String cataId;
    private String msg;
    private String usable;
    private String externalId;

    /**
     * Raw JSON text. It is parcelled last but is left out of toString.
     */
    private String jsonStr;

    public RssChannelInfo() {

    }

    /**
     * Package-private, so code in other packages cannot call it. Each read must match the write at
     * the same position in writeToParcel, 21 values in all, and a mismatch shifts every later
     * field.
     */
    RssChannelInfo(Parcel in) {
        uuid = in.readString();
        channel = in.readString();
        cataId = in.readString();
        cataName = in.readString();
        imgUrl = in.readString();
        sorder = in.readInt();
        addState = in.readInt();
        resourceType = in.readInt();
        videoOwner = in.readString();
        available = in.readInt();
        logoUrl = in.readString();
        focus = in.readInt();
        needLogin = in.readInt();
        needRegist = in.readInt();
        accountId = in.readInt();
        useClientTool = in.readInt();
        episode = in.readInt();
        msg = in.readString();
        usable = in.readString();
        externalId = in.readString();
        jsonStr = in.readString();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getCataName() {
        return cataName;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSorder() {
        return sorder;
    }

    public void setSorder(int sorder) {
        this.sorder = sorder;
    }

    public int getAddState() {
        return addState;
    }

    public void setAddState(int addState) {
        this.addState = addState;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getVideoOwner() {
        return videoOwner;
    }

    public void setVideoOwner(String videoOwner) {
        this.videoOwner = videoOwner;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public int getNeedRegist() {
        return needRegist;
    }

    public void setNeedRegist(int needRegist) {
        this.needRegist = needRegist;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsable() {
        return usable;
    }

    public void setUsable(String usable) {
        this.usable = usable;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    /**
     * Lists every field except jsonStr. String fields are wrapped in single quotes, so a null
     * string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "RssChannelInfo{" +
                "cataName='" + cataName + '\'' +
                ", channel='" + channel + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", sorder=" + sorder +
                ", uuid='" + uuid + '\'' +
                ", addState=" + addState +
                ", resourceType=" + resourceType +
                ", videoOwner='" + videoOwner + '\'' +
                ", available=" + available +
                ", logoUrl='" + logoUrl + '\'' +
                ", focus=" + focus +
                ", needLogin=" + needLogin +
                ", needRegist=" + needRegist +
                ", accountId=" + accountId +
                ", useClientTool=" + useClientTool +
                ", episode=" + episode +
                ", cataId='" + cataId + '\'' +
                ", msg='" + msg + '\'' +
                ", usable='" + usable + '\'' +
                ", externalId='" + externalId + '\'' +
                '}';
    }

    /**
     * Uses uuid as the site id, whereas RssCataInfo uses its cataId for the same method.
     */
    @Override
    public String mySiteId() {
        return uuid;
    }

    /**
     * Always true; no field affects whether the subscription can be cancelled.
     */
    @Override
    public boolean canCancelSub() {
        return true;
    }

    /**
     * Returns the same field as getResourceType, so it gives -1 until a type is set or read from a
     * parcel.
     */
    @Override
    public int myResourceType() {
        return resourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uuid, channel, cataId and cataName first, not in declaration order. A new field must
     * be added here and read at the same position in the parcel constructor, or every later value
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(channel);
        dest.writeString(cataId);
        dest.writeString(cataName);
        dest.writeString(imgUrl);
        dest.writeInt(sorder);
        dest.writeInt(addState);
        dest.writeInt(resourceType);
        dest.writeString(videoOwner);
        dest.writeInt(available);
        dest.writeString(logoUrl);
        dest.writeInt(focus);
        dest.writeInt(needLogin);
        dest.writeInt(needRegist);
        dest.writeInt(accountId);
        dest.writeInt(useClientTool);
        dest.writeInt(episode);
        dest.writeString(msg);
        dest.writeString(usable);
        dest.writeString(externalId);
        dest.writeString(jsonStr);
    }

    /**
     * Android looks up this creator by name when it rebuilds an instance from a parcel.
     */
    public final static Parcelable.Creator<RssChannelInfo> CREATOR = new RssChannelInfoCreator();
}
