/*
 * Parcelable record of one conversation list entry: id or message id, type, update time, owning
 * folder and a deletable flag. Identity uses the effective id (msgId when non-empty, else id) plus
 * type, and a static helper maps conversation types to entry types.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.chat.ConversationInfo;

/**
 * 会话条目
 */
public class ConversationItem implements Parcelable {
    private String id;
    private String msgId;
    private int type;                   // 消息类型
    private long updateTime;            // 更新时间
    private String folderId;            // 所属文件夹Id
    private int isDelConversation;      // 是否是可删除的会话

    /**
     * Prefers msgId when it is non-empty and falls back to id; for example, id "a" with msgId ""
     * gives "a". Both equals and hashCode go through this method, so an item with id "x" equals
     * one with msgId "x" of the same type.
     */
    public String getId() {
        return !TextUtils.isEmpty(msgId) ? msgId : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getIsDelConversation() {
        return isDelConversation;
    }

    public void setIsDelConversation(int isDelConversation) {
        this.isDelConversation = isDelConversation;
    }

    public ConversationItem() {
    }

    // 只基于类型和id判断，不考虑folderId
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConversationItem that = (ConversationItem) o;
        return type == that.type &&
                (getId() != null ? getId().equals(that.getId()) : that.getId() == null);
    }

    // 只基于类型和id计算，不考虑folderId
    @Override
    public int hashCode() {
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + type;
        return result;
    }

    /**
     * Types 2 and 11 map to 1002 and type 1 maps to 1001; every other value is delegated to
     * ConversationInfo.convertToMessageSpeciesType. For example, 11 gives 1002.
     */
    public static int getTypeFromConversionType(int type) {
        if (type == 2 || type == 11) {
            return 1002;
        } else if (type == 1) {
            return 1001;
        } else {
            return ConversationInfo.convertToMessageSpeciesType(type);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back exactly;
        // adding or reordering a field requires changing both sides together.
        dest.writeString(this.id);
        dest.writeString(this.msgId);
        dest.writeInt(this.type);
        dest.writeLong(this.updateTime);
        dest.writeString(this.folderId);
        dest.writeInt(this.isDelConversation);
    }

    protected ConversationItem(Parcel in) {
        this.id = in.readString();
        this.msgId = in.readString();
        this.type = in.readInt();
        this.updateTime = in.readLong();
        this.folderId = in.readString();
        this.isDelConversation = in.readInt();
    }

    /**
     * Android requires this to unparcel; it delegates to ConversationItemCreator, which calls the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<ConversationItem> CREATOR = new ConversationItemCreator();
}
