/*
 * Carries one comment (reply) on a topic between Android components by flattening it into a Parcel
 * and rebuilding it from one. The Parcel constructor and writeToParcel must read and write the
 * same fields in exactly the same order, because a Parcel holds no field names. Replies nest:
 * replyTo is itself a TopicReply and second_data holds child TopicReply objects, so parceling one
 * reply also parcels the replies it holds. The remaining members are plain getters and setters
 * with no checks.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.bean.ScoreItem;

import java.util.ArrayList;
import java.util.List;

/*
	评论数据结构
 */
public class TopicReply implements Parcelable {

    /**
     * Starts as "" only for objects made with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever was written, which may be null.
     */
    private String content = "";
    private long create_time;
    private int creater_id;
    private String creater_name;
    private String floor;
    private int id;
    private int parent_id;
    private int topic_id;
    private String photo;
    /**
     * Child replies of the same type, parceled recursively through writeList and readList.
     */
    private List<TopicReply> second_data;
    /**
     * A full reply object rather than an id, so parceling copies the whole target reply too.
     */
    private TopicReply replyTo;//回复对象
    private int replyToUid;//回复uid
    private String replyToName;//回复的人的名字
    private List<TopicImage> img_data;//图片
    private String updateText;//修改过的提示信息
    private int isdelete;//是否删除
    private String createrFacility;//所在的组织机构
    private List<AtToInfo> atTo;//@信息
    private int isPraise;//是否点过赞
    private int praiseCount;//赞的数量
    private int top;// 是否被设置为优秀评论
    /**
     * Parceled with the typed-list calls, unlike the other lists, so it needs Attachment.CREATOR
     * on the read side.
     */
    private List<Attachment> attachment;//附件资料

    private ScoreItem score;//评论评分的项目

    public ScoreItem getScore() {
        return score;
    }

    public void setScore(ScoreItem score) {
        this.score = score;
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

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<TopicReply> getSecond_data() {
        return second_data;
    }

    public void setSecond_data(List<TopicReply> second_data) {
        this.second_data = second_data;
    }

    public TopicReply getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(TopicReply replyTo) {
        this.replyTo = replyTo;
    }

    public int getReplyToUid() {
        return replyToUid;
    }

    public void setReplyToUid(int replyToUid) {
        this.replyToUid = replyToUid;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    /**
     * Leaves every field at its Java default except content, which starts as "".
     */
    public TopicReply() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; a field added to one method must go
     * into the other at the same position, or every later field is read from the wrong bytes.
     */
    public TopicReply(Parcel in) {
        content = in.readString();
        create_time = in.readLong();
        creater_id = in.readInt();
        creater_name = in.readString();
        floor = in.readString();
        id = in.readInt();
        parent_id = in.readInt();
        topic_id = in.readInt();
        photo = in.readString();
        replyToUid = in.readInt();
        replyToName = in.readString();
        // Paired with writeParcelable(replyTo, 0); a null replyTo round-trips as null.
        replyTo = in.readParcelable(TopicReply.class.getClassLoader());
        // Each list is created before readList fills it, so a list written as null comes back as
        // an empty ArrayList instead of null.
        second_data = new ArrayList<TopicReply>();
        in.readList(second_data, TopicReply.class.getClassLoader());
        img_data = new ArrayList<TopicImage>();
        // Images are loaded through TopicReply's class loader, which serves for any class in the
        // same package.
        in.readList(img_data, TopicReply.class.getClassLoader());
        updateText = in.readString();
        isdelete = in.readInt();
        createrFacility = in.readString();
        atTo = new ArrayList<AtToInfo>();
        in.readList(atTo, AtToInfo.class.getClassLoader());
        isPraise = in.readInt();
        praiseCount = in.readInt();
        top = in.readInt();
        // createTypedArrayList returns null when null was written, so attachment keeps null where
        // the lists above become empty.
        attachment = in.createTypedArrayList(Attachment.CREATOR);
        // Read last because writeToParcel writes it last.
        score = in.readParcelable(ScoreItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Order here defines the wire layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeLong(create_time);
        dest.writeInt(creater_id);
        dest.writeString(creater_name);
        dest.writeString(floor);
        dest.writeInt(id);
        dest.writeInt(parent_id);
        dest.writeInt(topic_id);
        dest.writeString(photo);
        dest.writeInt(replyToUid);
        dest.writeString(replyToName);
        // Passes 0 as flags here while score below passes the caller's flags through.
        dest.writeParcelable(replyTo, 0);
        dest.writeList(second_data);
        dest.writeList(img_data);
        dest.writeString(updateText);
        dest.writeInt(isdelete);
        dest.writeString(createrFacility);
        dest.writeList(atTo);
        dest.writeInt(isPraise);
        dest.writeInt(praiseCount);
        dest.writeInt(top);
        // Writes no class names, only the elements; the read side must supply the element creator.
        dest.writeTypedList(attachment);
        dest.writeParcelable(score, flags);
    }

    /**
     * The Parcelable framework looks this static field up by its exact name to rebuild instances.
     */
    public static final Parcelable.Creator<TopicReply> CREATOR = new TopicReplyCreator();

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public String getCreaterFacility() {
        return createrFacility;
    }

    public void setCreaterFacility(String createrFacility) {
        this.createrFacility = createrFacility;
    }

    public List<AtToInfo> getAtTo() {
        return atTo;
    }

    public void setAtTo(List<AtToInfo> atTo) {
        this.atTo = atTo;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }
}
