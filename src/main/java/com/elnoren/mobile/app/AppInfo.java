/*
 * Data holder for one catalogue app. AppInfoParser fills it from JSON, AppListLoader adds the
 * owner and unit ids and stores it, and Intents carry it between screens through the Parcelable
 * methods. The Parcel constructor and writeToParcel must handle the same fields in the same order:
 * sixteen strings, eight ints, the added flag as an int and updateTime as a long. If they differ,
 * every field after the first mismatch is read shifted.
 */
package com.elnoren.mobile.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.IResourceInfo;

/**
 * An app of the unit's app catalogue (a web app, a reader, a library service...), read from
 * the server's JSON by AppInfoParser, cached in the app table and passed to screens as a Parcelable.
 */
public class AppInfo implements IResourceInfo {
    /**
     * Together with owner and unitId, this identifies the stored copy in the app cache; it is read
     * from the JSON key aid.
     */
    private String aid;
    /**
     * Read from the JSON key appid.
     */
    private String appId;
    private String name;
    private String author;
    private String unit;
    private String cataId;
    private String description;
    private String url;
    private String logoUrl;
    private String loginUrl;
    /**
     * The server JSON has no owner or unitId. AppListLoader sets them to the current user's id and
     * unit id before storing the app.
     */
    private String owner;
    private String unitId;
    private String properties;
    private String otherConfig;
    /**
     * The whole JSON object the app was parsed from. AppListLoader compares it with the stored
     * copy's text to detect a change, so any differing key counts as an update, even one that no
     * field keeps.
     */
    private String jsonStr;
    private String msg;
    /**
     * These ints hold the server's values as they are; a key missing from the JSON leaves 0.
     */
    private int available;
    private int focus;
    private int loginId;
    private int needLogin;
    /**
     * When AppListLoader updates an app, it keeps the order from the stored copy, so the stored
     * order survives a refresh.
     */
    private int order;
    private int resourceType;
    private int useClientTool;
    private int level;
    /**
     * AppInfoParser does not set this flag; it travels in the Parcel as 1 or 0.
     */
    private boolean added;
    /**
     * The parser does not set this either; it stays 0 unless a caller sets it.
     */
    private long updateTime;

    public AppInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must be added at
     * the same place in both.
     */
    protected AppInfo(Parcel in) {
        aid = in.readString();
        appId = in.readString();
        name = in.readString();
        author = in.readString();
        unit = in.readString();
        cataId = in.readString();
        description = in.readString();
        url = in.readString();
        logoUrl = in.readString();
        loginUrl = in.readString();
        owner = in.readString();
        unitId = in.readString();
        properties = in.readString();
        otherConfig = in.readString();
        jsonStr = in.readString();
        msg = in.readString();
        available = in.readInt();
        focus = in.readInt();
        loginId = in.readInt();
        needLogin = in.readInt();
        order = in.readInt();
        resourceType = in.readInt();
        useClientTool = in.readInt();
        level = in.readInt();
        // The boolean travels as an int, and any nonzero value reads back as true.
        added = in.readInt() != 0;
        updateTime = in.readLong();
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(String otherConfig) {
        this.otherConfig = otherConfig;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public boolean canCancelSub() {
        return true;
    }

    @Override
    public int myResourceType() {
        // Same value as getResourceType, exposed through IResourceInfo.
        return resourceType;
    }

    /** The shelf orders apps by their appId. */
    @Override
    public String mySiteId() {
        return appId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no contents flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeString(appId);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(unit);
        dest.writeString(cataId);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(logoUrl);
        dest.writeString(loginUrl);
        dest.writeString(owner);
        dest.writeString(unitId);
        dest.writeString(properties);
        dest.writeString(otherConfig);
        dest.writeString(jsonStr);
        dest.writeString(msg);
        dest.writeInt(available);
        dest.writeInt(focus);
        dest.writeInt(loginId);
        dest.writeInt(needLogin);
        dest.writeInt(order);
        dest.writeInt(resourceType);
        dest.writeInt(useClientTool);
        dest.writeInt(level);
        dest.writeInt(added ? 1 : 0);
        dest.writeLong(updateTime);
    }

    /**
     * The Parcelable framework finds this field by the name CREATOR and uses it to rebuild an
     * AppInfo from an Intent; newArray only sizes an array for it.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
