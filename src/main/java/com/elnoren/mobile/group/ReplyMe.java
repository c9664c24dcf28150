/*
 * Models one entry of the replies-and-mentions message list as a Parcelable. An entry holds who
 * wrote it and when, its text and images, the mentioned users, the reply it answers, and optional
 * targets: topic, circle, note with notebook, notice, or subject. Each field has a getter and
 * setter. The parcel constructor rebuilds the object by reading its thirty fields in the same
 * order and with the same types that writeToParcel writes them.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A reply to the user, or a mention, in a topic, note, notice or subject (replyType tells which).
 */
public class ReplyMe implements Parcelable {
    /**
     * id, msgId, type, bizType, replyType and isRead are plain ints, so an unset one parcels and
     * reads back as 0 and cannot be told apart from a real 0.
     */
    private int id;
    private int msgId;
    private int type;
    private int bizType;
    private int replyType;
    private int isRead;
    private String content;
    private long create_time;
    private String createrFacility;
    private int creater_id;
    private String creater_name;
    private String photo;
    private String logo;
    private String webUrl;
    /**
     * img_data, users and replyAttachment are parcelled with writeTypedList. A null list comes
     * back as null rather than empty, so readers must null-check.
     */
    private List<TopicImage> img_data;
    private List<User4AtMe> users;
    private int replyId;
    private int replyUid;
    private String replyName;
    private String replyCon;
    private List<Attachment> replyAttachment;
    /**
     * reply, topic, circle, note, notebook, notice and special are nested Parcelables. Any of them
     * may be null, and writeParcelable and readParcelable carry that null across the parcel.
     */
    private Reply4ReplyMe reply;
    private Topic4ReplyMe topic;
    private Circle4ReplyMe circle;
    /**
     * noteCid and noticeId sit between the nested objects in parcel order: noteCid after circle
     * and noticeId after notebook, at the same positions on both sides.
     */
    private String noteCid;
    private Note4ReplyMe note;
    private Notebook4ReplyMe notebook;
    private int noticeId;
    private Notice4ReplyMe notice;
    private SubjectReplyMe special;

    public ReplyMe() {
    }

    /**
     * Reads in the exact sequence of writeToParcel. Example: a ReplyMe with only id=5 and
     * content="hi" set writes 5, five zeros, "hi", 0L, then nulls and zeros for the rest. Reading
     * it back gives id=5 and content="hi", with every other int 0 and every other reference null.
     * A field inserted on one side only puts every later read onto the wrong value.
     */
    protected ReplyMe(Parcel in) {
        id = in.readInt();
        msgId = in.readInt();
        type = in.readInt();
        bizType = in.readInt();
        replyType = in.readInt();
        isRead = in.readInt();
        content = in.readString();
        create_time = in.readLong();
        createrFacility = in.readString();
        creater_id = in.readInt();
        creater_name = in.readString();
        photo = in.readString();
        logo = in.readString();
        webUrl = in.readString();
        // Each element is rebuilt through its base class's CREATOR, so images come back as
        // TopicImage and users as User4AtMe, whatever subclass was written.
        img_data = in.createTypedArrayList(TopicImage.CREATOR);
        users = in.createTypedArrayList(User4AtMe.CREATOR);
        replyId = in.readInt();
        replyUid = in.readInt();
        replyName = in.readString();
        replyCon = in.readString();
        replyAttachment = in.createTypedArrayList(Attachment.CREATOR);
        // readParcelable needs a class loader to load the class name that writeParcelable
        // recorded. Each call passes the loader of the expected nested class.
        reply = in.readParcelable(Reply4ReplyMe.class.getClassLoader());
        topic = in.readParcelable(Topic4ReplyMe.class.getClassLoader());
        circle = in.readParcelable(Circle4ReplyMe.class.getClassLoader());
        noteCid = in.readString();
        note = in.readParcelable(Note4ReplyMe.class.getClassLoader());
        notebook = in.readParcelable(Notebook4ReplyMe.class.getClassLoader());
        noticeId = in.readInt();
        notice = in.readParcelable(Notice4ReplyMe.class.getClassLoader());
        special = in.readParcelable(SubjectReplyMe.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    /**
     * Returns the stored list itself, not a copy, and null when none was set.
     */
    public List<User4AtMe> getUsers() {
        return users;
    }

    public void setUsers(List<User4AtMe> users) {
        this.users = users;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(int replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyCon() {
        return replyCon;
    }

    public void setReplyCon(String replyCon) {
        this.replyCon = replyCon;
    }

    public List<Attachment> getReplyAttachment() {
        return replyAttachment;
    }

    public void setReplyAttachment(List<Attachment> replyAttachment) {
        this.replyAttachment = replyAttachment;
    }

    public Reply4ReplyMe getReply() {
        return reply;
    }

    public void setReply(Reply4ReplyMe reply) {
        this.reply = reply;
    }

    public Topic4ReplyMe getTopic() {
        return topic;
    }

    public void setTopic(Topic4ReplyMe topic) {
        this.topic = topic;
    }

    public Circle4ReplyMe getCircle() {
        return circle;
    }

    public void setCircle(Circle4ReplyMe circle) {
        this.circle = circle;
    }

    public String getNoteCid() {
        return noteCid;
    }

    public void setNoteCid(String noteCid) {
        this.noteCid = noteCid;
    }

    public Note4ReplyMe getNote() {
        return note;
    }

    public void setNote(Note4ReplyMe note) {
        this.note = note;
    }

    public Notebook4ReplyMe getNotebook() {
        return notebook;
    }

    public void setNotebook(Notebook4ReplyMe notebook) {
        this.notebook = notebook;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public Notice4ReplyMe getNotice() {
        return notice;
    }

    public void setNotice(Notice4ReplyMe notice) {
        this.notice = notice;
    }

    public SubjectReplyMe getSpecial() {
        return special;
    }

    public void setSpecial(SubjectReplyMe special) {
        this.special = special;
    }

    /**
     * Returning 0 declares no file descriptors among this object's own fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(msgId);
        dest.writeInt(type);
        dest.writeInt(bizType);
        dest.writeInt(replyType);
        dest.writeInt(isRead);
        dest.writeString(content);
        dest.writeLong(create_time);
        dest.writeString(createrFacility);
        dest.writeInt(creater_id);
        dest.writeString(creater_name);
        dest.writeString(photo);
        dest.writeString(logo);
        dest.writeString(webUrl);
        dest.writeTypedList(img_data);
        dest.writeTypedList(users);
        dest.writeInt(replyId);
        dest.writeInt(replyUid);
        dest.writeString(replyName);
        dest.writeString(replyCon);
        dest.writeTypedList(replyAttachment);
        // writeParcelable records each nested object's class name before its data. flags is passed
        // down unchanged so the nested writes see the same flags.
        dest.writeParcelable(reply, flags);
        dest.writeParcelable(topic, flags);
        dest.writeParcelable(circle, flags);
        dest.writeString(noteCid);
        dest.writeParcelable(note, flags);
        dest.writeParcelable(notebook, flags);
        dest.writeInt(noticeId);
        dest.writeParcelable(notice, flags);
        dest.writeParcelable(special, flags);
    }

    /**
     * Android looks up this public static field by name to rebuild a ReplyMe from a parcel.
     */
    public static final Creator<ReplyMe> CREATOR = new ReplyMeCreator();
}
