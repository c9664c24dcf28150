/*
 * Records one forward target and carries it through a Parcel. Only its seven stored fields travel
 * in the parcel; the group, folder, note book and conversation held beside them are transient and
 * are never written. A ForwardHistory rebuilt from a parcel therefore has those four references
 * null until a caller sets them again, while json still holds the target's data as text.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.Resource;

/**
 * A place the user forwarded to (target type 1 group, 2 note book, 3 conversation, 4 resource, 5
 * recorded group), kept as JSON; the parsed target is cached on it.
 */
public class ForwardHistory implements Parcelable {
    private String id;
    private String userId;
    private int targetType;
    private int topSign;
    private int orderNumber;
    private String json;
    private long updateTime;
    /**
     * Transient and left out of writeToParcel, so after a parcel round trip this field and the
     * three below it are null.
     */
    private transient Group group;
    private transient Resource folder;
    private transient NoteBook noteBook;
    private transient ConversationInfo conversationInfo;

    public ForwardHistory() {
    }

    /**
     * Reads the seven stored fields in writeToParcel's order; the four transient references keep
     * their default null.
     */
    protected ForwardHistory(Parcel in) {
        id = in.readString();
        userId = in.readString();
        targetType = in.readInt();
        topSign = in.readInt();
        orderNumber = in.readInt();
        json = in.readString();
        updateTime = in.readLong();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTopSign() {
        return topSign;
    }

    public void setTopSign(int topSign) {
        this.topSign = topSign;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns whatever a caller last set; nothing in this class parses json to fill it.
     */
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Resource getFolder() {
        return folder;
    }

    public void setFolder(Resource folder) {
        this.folder = folder;
    }

    public NoteBook getNoteBook() {
        return noteBook;
    }

    public void setNoteBook(NoteBook noteBook) {
        this.noteBook = noteBook;
    }

    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }

    public void setConversationInfo(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeInt(targetType);
        dest.writeInt(topSign);
        dest.writeInt(orderNumber);
        // The target's own data crosses the parcel only in this string, not through the transient
        // objects.
        dest.writeString(json);
        dest.writeLong(updateTime);
    }

    /**
     * Android looks up this public static field to rebuild a ForwardHistory, and the result holds
     * only the parceled fields.
     */
    public static final Creator<ForwardHistory> CREATOR = new ForwardHistoryCreator();
}
