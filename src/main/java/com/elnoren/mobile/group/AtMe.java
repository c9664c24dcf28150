/*
 * Holds one mention record and moves it between components through Android's Parcel mechanism. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * methods define one wire format. Strings, ints and the long come first, then nested Parcelables
 * and typed lists, then the topic, note and notice parts. Every field is written and read on each
 * round trip whatever atType holds, so absent nested parts travel as null markers. The getters and
 * setters are plain field access with no checks.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.widget.Circle4AtMe;

import java.util.List;

public class AtMe implements Parcelable {
    private int atType;
    private int msgId;
    private int isRead;
    private String content;
    private long create_time;
    private String createrFacility;
    private int creater_id;
    private String creater_name;
    private int id;
    private String photo;
    private Reply4AtMe reply;
    private List<TopicImage> img_data;
    private List<User4AtMe> users;
    private int replyCurNum;

    private int topic_id;
    private Circle4AtMe circle;
    private Topic4AtMe topic;

    private String noteCid;
    private String noteId;
    private Note4AtMe note;
    private Notebook4AtMe notebook;

    private int noticeId;
    private Notice4AtMe notice;

    /**
     * Android's unparceling finds this field by name, so it must stay public, static and named
     * CREATOR. The protected constructor below is the one place in this class that reads the
     * Parcel layout.
     */
    public static final Creator<AtMe> CREATOR = new AtMeCreator();

    /**
     * Reads must mirror writeToParcel one for one. Inserting, removing or reordering a field on
     * only one side shifts every later read onto the wrong data; for example, swapping the msgId
     * and isRead reads would silently exchange their values.
     */
    protected AtMe(Parcel in) {
        atType = in.readInt();
        msgId = in.readInt();
        isRead = in.readInt();
        content = in.readString();
        create_time = in.readLong();
        createrFacility = in.readString();
        creater_id = in.readInt();
        creater_name = in.readString();
        id = in.readInt();
        photo = in.readString();
        // readParcelable reads the class name that writeParcelable wrote and uses the given loader
        // to find that class. A null written on the other side comes back as null here.
        reply = in.readParcelable(Reply4AtMe.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list. Otherwise
        // it builds an ArrayList whose length is read from the Parcel, creating each element
        // through that element type's CREATOR.
        img_data = in.createTypedArrayList(TopicImage.CREATOR);
        users = in.createTypedArrayList(User4AtMe.CREATOR);
        replyCurNum = in.readInt();
        topic_id = in.readInt();
        circle = in.readParcelable(Circle4AtMe.class.getClassLoader());
        topic = in.readParcelable(Topic4AtMe.class.getClassLoader());
        noteCid = in.readString();
        noteId = in.readString();
        note = in.readParcelable(Note4AtMe.class.getClassLoader());
        notebook = in.readParcelable(Notebook4AtMe.class.getClassLoader());
        noticeId = in.readInt();
        notice = in.readParcelable(Notice4AtMe.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to each nested writeParcelable, so nested objects are written in
        // the same context as this one.
        dest.writeInt(atType);
        dest.writeInt(msgId);
        dest.writeInt(isRead);
        dest.writeString(content);
        dest.writeLong(create_time);
        dest.writeString(createrFacility);
        dest.writeInt(creater_id);
        dest.writeString(creater_name);
        dest.writeInt(id);
        dest.writeString(photo);
        dest.writeParcelable(reply, flags);
        dest.writeTypedList(img_data);
        dest.writeTypedList(users);
        dest.writeInt(replyCurNum);
        dest.writeInt(topic_id);
        dest.writeParcelable(circle, flags);
        dest.writeParcelable(topic, flags);
        dest.writeString(noteCid);
        dest.writeString(noteId);
        dest.writeParcelable(note, flags);
        dest.writeParcelable(notebook, flags);
        dest.writeInt(noticeId);
        dest.writeParcelable(notice, flags);
    }

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreaterFacility() {
        return createrFacility;
    }

    public void setCreaterFacility(String createrFacility) {
        this.createrFacility = createrFacility;
    }

    public int getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(int creater_id) {
        this.creater_id = creater_id;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Reply4AtMe getReply() {
        return reply;
    }

    public void setReply(Reply4AtMe reply) {
        this.reply = reply;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public List<User4AtMe> getUsers() {
        return users;
    }

    public void setUsers(List<User4AtMe> users) {
        this.users = users;
    }

    public int getReplyCurNum() {
        return replyCurNum;
    }

    public void setReplyCurNum(int replyCurNum) {
        this.replyCurNum = replyCurNum;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public Circle4AtMe getCircle() {
        return circle;
    }

    public void setCircle(Circle4AtMe circle) {
        this.circle = circle;
    }

    public Topic4AtMe getTopic() {
        return topic;
    }

    public void setTopic(Topic4AtMe topic) {
        this.topic = topic;
    }

    public String getNoteCid() {
        return noteCid;
    }

    public void setNoteCid(String noteCid) {
        this.noteCid = noteCid;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public Note4AtMe getNote() {
        return note;
    }

    public void setNote(Note4AtMe note) {
        this.note = note;
    }

    public Notebook4AtMe getNotebook() {
        return notebook;
    }

    public void setNotebook(Notebook4AtMe notebook) {
        this.notebook = notebook;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public Notice4AtMe getNotice() {
        return notice;
    }

    public void setNotice(Notice4AtMe notice) {
        this.notice = notice;
    }

    /**
     * Ordinals follow declaration order: UNREAD is 0 and READ is 1.
     */
    public enum READ_STATUS {
        UNREAD,
        READ
    }
}
