/*
 * Describes one chat message category: counts, display text, a list URL and an optional extension.
 * It can be passed as a Parcelable. The unique id and the extension object are computed lazily
 * from the id, the type and extend_param, then cached in fields. Those cached fields are written
 * to the Parcel and read back with them.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gartetor.common.JsonParser;

/**
 * 描述：聊天消息类型
 */
public class MessageSpecies implements Parcelable {

    private int id;
    private int type;
    private String name;
    private String subtitle;
    private String logo;
    private int noRead;
    /**
     * Defaults to -1 until set; parceling keeps whatever value is held.
     */
    private int allCount = -1;
    private long updateTime;
    private String extend_param;
    private String uniqueId;
    private String messageListUrl;
    /**
     * Defaults to 1 for objects built with the no-argument constructor.
     */
    private int toolbarType = 1;
    private Parcelable extendObj;

    public MessageSpecies() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Built on first call and cached. For example, id 5 with extend_param "abc" gives
     * "5_uniqueId_abc", and a null extend_param gives "5_uniqueId_null". A later setId or
     * setExtend_param does not change an id that is already cached.
     */
    public String getUniqueId() {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = id + "_uniqueId_" + extend_param;
        }
        return uniqueId;
    }
    /**
     * Parses only when type is 2 and extend_param is non-empty, and then caches the
     * ChatCourseInfo. For any other type the method returns null, unless an object came in from a
     * Parcel.
     */
    public Parcelable getExtendObj() {
        if (extendObj == null&&!TextUtils.isEmpty(extend_param)&&type==2) {//课程
            extendObj= JsonParser.getInstance().fromJson(extend_param,ChatCourseInfo.class);
        }
        return extendObj;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMessageListUrl() {
        return messageListUrl;
    }

    public void setMessageListUrl(String messageListUrl) {
        this.messageListUrl = messageListUrl;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAllCount() {
        return allCount;
    }

    public String getExtend_param() {
        return extend_param;
    }

    public void setExtend_param(String extend_param) {
        this.extend_param = extend_param;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor read for read. uniqueId and extendObj are
     * written as currently cached, so they may be null if never computed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.subtitle);
        dest.writeString(this.logo);
        dest.writeInt(this.noRead);
        dest.writeInt(this.allCount);
        dest.writeLong(this.updateTime);
        dest.writeString(this.extend_param);
        dest.writeString(this.uniqueId);
        dest.writeString(this.messageListUrl);
        dest.writeInt(this.toolbarType);
        dest.writeParcelable(this.extendObj, flags);
    }

    protected MessageSpecies(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.subtitle = in.readString();
        this.logo = in.readString();
        this.noRead = in.readInt();
        this.allCount = in.readInt();
        this.updateTime = in.readLong();
        this.extend_param = in.readString();
        this.uniqueId = in.readString();
        this.messageListUrl = in.readString();
        this.toolbarType = in.readInt();
        // 应用自身的类加载器才能找到 ChatCourseInfo 等扩展对象的类
        this.extendObj = in.readParcelable(MessageSpecies.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MessageSpecies> CREATOR = new MessageSpeciesCreator();
}
