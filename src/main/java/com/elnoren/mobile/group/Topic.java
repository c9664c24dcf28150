/*
 * Holds one group topic as a Parcelable so it can travel inside an Android Parcel. writeToParcel
 * emits every field in a fixed sequence, and the Parcel constructor reads them back in that same
 * sequence. Adding, removing or reordering a field must therefore be done identically in both, or
 * every later value is misread. Nested objects such as the group, body, last reply, auth, circle
 * and score go through writeParcelable, while the image and attachment lists go through writeList.
 * Topic4Newest extends this class and appends its own fields after these, so its parcel layout
 * builds on this one; isActiveTopic derives a flag from the first attachment.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.bean.ScoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子主题
 */
public class Topic implements Parcelable {
    /**
     * The nested objects group, topicBody, lastReply, userAuth, circle and score may be null;
     * writeParcelable records a null and readParcelable returns null for it, so a null survives a
     * round trip.
     */
    private Group group;
    private TopicBody topicBody;
    private int choice;
    private String content;
    /**
     * After the Parcel constructor runs this is a freshly allocated list, filled in place by
     * readList, even when no images were written.
     */
    private List<TopicImage> content_imgs;
    private int createrId;
    private String createrName;
    private long create_time;  //主题创建时间 时间戳
    private int id;
    private int isPraise;  //当前用户是否点赞过该主题
    private LastReply lastReply;
    private String photo;
    private int praise_count;
    private int reply_count;
    private String title;
    private long update_time;
    private UserAuth userAuth;
    private Circle circle;
    private int top; //帖子是否置顶标志
    private String createrFacility;
    private int isRepost;
    private int type;
    private List<Attachment> attachment;
    private int readPersonCount; //阅读该帖子总人数
    private String shareUrl;
    private int alreadlyRead; //已经阅读
    private String create_puid;
    private int remind;
    private ScoreItem score;  //积分信息
    private int folderId; //文件夹id

    /**
     * Leaves every field at its Java default (null or 0) for callers that fill the topic through
     * the setters.
     */
    public Topic() {

    }

    /**
     * Each read consumes the next value in the parcel, so the sequence here must match
     * writeToParcel exactly; swapping the readInt for choice and the readString for content, for
     * example, would shift every field after them.
     */
    public Topic(Parcel in) {
        group = in.readParcelable(Group.class.getClassLoader());
        topicBody = in.readParcelable(TopicBody.class.getClassLoader());
        choice = in.readInt();
        content = in.readString();
        // The list is created first because readList appends into an existing list instead of
        // returning one.
        content_imgs = new ArrayList<TopicImage>();
        in.readList(content_imgs, TopicImage.class.getClassLoader());
        createrId = in.readInt();
        createrName = in.readString();
        create_time = in.readLong();
        id = in.readInt();
        isPraise = in.readInt();
        lastReply = in.readParcelable(LastReply.class.getClassLoader());
        photo = in.readString();
        praise_count = in.readInt();
        reply_count = in.readInt();
        title = in.readString();
        update_time = in.readLong();
        userAuth = in.readParcelable(UserAuth.class.getClassLoader());
        circle = in.readParcelable(Circle.class.getClassLoader());
        top = in.readInt();

        createrFacility = in.readString();
        isRepost = in.readInt();
        type = in.readInt();
        attachment = new ArrayList<Attachment>();
        in.readList(attachment, Attachment.class.getClassLoader());
        readPersonCount = in.readInt();
        shareUrl = in.readString();
        alreadlyRead = in.readInt();
        create_puid = in.readString();
        remind = in.readInt();
        // score and folderId are the last values of this class's part of the parcel. Topic4Newest
        // reads its own fields straight after super(in), so a field added here stays ahead of them
        // only if writeToParcel writes it at the same position.
        score = in.readParcelable(ScoreItem.class.getClassLoader());
        folderId = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // group, then topicBody, then choice: the reading constructor expects exactly this opening
        // sequence.
        dest.writeParcelable(group, flags);
        dest.writeParcelable(this.topicBody, flags);
        dest.writeInt(choice);

        dest.writeString(this.content);
        // A null image list is replaced by an empty one before writing, so this method also
        // changes the object: after a write, getContent_imgs no longer returns null.
        if (this.content_imgs == null) {
            this.content_imgs = new ArrayList<TopicImage>();
        }
        dest.writeList(this.content_imgs);
        dest.writeInt(this.createrId);
        dest.writeString(this.createrName);
        dest.writeLong(this.create_time);
        dest.writeInt(this.id);
        dest.writeInt(this.isPraise);
        dest.writeParcelable(this.lastReply, flags);
        dest.writeString(this.photo);
        dest.writeInt(this.praise_count);
        dest.writeInt(this.reply_count);

        dest.writeString(this.title);
        dest.writeLong(this.update_time);
        dest.writeParcelable(this.userAuth, flags);
        dest.writeParcelable(this.circle, flags);
        dest.writeInt(this.top);

        dest.writeString(this.createrFacility);
        dest.writeInt(this.isRepost);
        dest.writeInt(this.type);
        // Same substitution for attachments; after any write the field holds at least an empty
        // list.
        if (this.attachment == null) {
            this.attachment = new ArrayList<Attachment>();
        }
        dest.writeList(this.attachment);
        dest.writeInt(this.readPersonCount);
        dest.writeString(this.shareUrl);
        dest.writeInt(this.alreadlyRead);
        dest.writeString(this.create_puid);
        dest.writeInt(this.remind);
        dest.writeParcelable(this.score, flags);
        dest.writeInt(this.folderId);
    }

    /**
     * Android finds this static field by name when it rebuilds a Topic from a Parcel.
     */
    public static final Creator<Topic> CREATOR = new TopicCreator();

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public ScoreItem getScore() {
        return score;
    }

    public void setScore(ScoreItem score) {
        this.score = score;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public String getCreate_puid() {
        return create_puid;
    }

    public void setCreate_puid(String create_puid) {
        this.create_puid = create_puid;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public LastReply getLastReply() {
        return lastReply;
    }

    public void setLastReply(LastReply lastReply) {
        this.lastReply = lastReply;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this topic and by a
     * later writeToParcel.
     */
    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }

    public void setContent_imgs(List<TopicImage> content_imgs) {
        this.content_imgs = content_imgs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public TopicBody getTopicBody() {
        return topicBody;
    }

    public void setTopicBody(TopicBody topicBody) {
        this.topicBody = topicBody;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getCreaterFacility() {
        return createrFacility;
    }

    public void setCreaterFacility(String createrFacility) {
        this.createrFacility = createrFacility;
    }

    public int getIsRepost() {
        return isRepost;
    }

    public void setIsRepost(int isRepost) {
        this.isRepost = isRepost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public int getReadPersonCount() {
        return readPersonCount;
    }

    public void setReadPersonCount(int readPersonCount) {
        this.readPersonCount = readPersonCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getAlreadlyRead() {
        return alreadlyRead;
    }

    public void setAlreadlyRead(int alreadlyRead) {
        this.alreadlyRead = alreadlyRead;
    }

    /**
     * Returns true only when the list has at least one element, that first element is non-null and
     * its attachment type is 30. Later attachments are never examined. For example, [a(type 30)]
     * gives true, while [null, a(type 30)] or an empty or null list gives false.
     */
    public boolean isActiveTopic() {
        if (attachment == null || attachment.isEmpty()) {
            return false;
        }
        Attachment att = attachment.get(0);
        if (att != null) {
            // 第一个附件类型为 30 时视为活动帖
            return att.getAttachmentType() == 30;
        }
        return false;
    }
}
