/*
 * Holds the body of a group topic as a Parcelable: text, images, praise users, counts, repost
 * source, attachments, auth and score. Topic embeds one through writeParcelable. writeToParcel and
 * the Parcel constructor move the fields in one fixed sequence, so a change to either must be
 * mirrored in the other at the same position. Three lists go through writeList and readList, and
 * userAuth and score are nested Parcelables written last. Unlike Topic, writeToParcel here
 * substitutes nothing for null lists.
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
public class TopicBody implements Parcelable {
    private String title;
    private String text_content;
    private List<TopicImage> img_data;
    /**
     * Entries are recreated with PraiseUser's class loader when the list is read back.
     */
    private List<PraiseUser> praise_users;
    private String updateText;
    private int choice;
    private long create_time;
    private int createrId;
    private String createrName;
    private int id;
    private int isPraise;
    private String photo;
    private int praise_count;
    private int reply_count;
    private int role;
    private int top;
    private String createrFacility;
    private int isRepost;
    private String source_circleName;
    private String source_createrName;
    /**
     * This id is a String while createrId is an int, so they travel via writeString and writeInt
     * respectively and each must be read back with the matching call.
     */
    private String source_createrId;

    private int type;

    private List<Attachment> attachment;

    private int readPersonCount; //阅读该帖子总人数
    private String shareUrl;

    private UserAuth userAuth;
    private ScoreItem score;  //积分信息

    /**
     * Leaves every field at its Java default for callers that fill the body through the setters.
     */
    public TopicBody() {

    }

    /**
     * Reads title, text, images, praise users and update text, then choice, times, creator,
     * counts, role and top, then the repost block, type, attachments, read count, share link,
     * userAuth and score. This is the write order exactly. Each list is allocated empty before
     * readList fills it.
     */
    public TopicBody(Parcel in) {
        title = in.readString();
        text_content = in.readString();
        img_data = new ArrayList<TopicImage>();
        in.readList(img_data, TopicImage.class.getClassLoader());
        praise_users = new ArrayList<PraiseUser>();
        in.readList(praise_users, PraiseUser.class.getClassLoader());
        updateText = in.readString();
        choice = in.readInt();
        create_time = in.readLong();
        createrId = in.readInt();
        createrName = in.readString();
        id = in.readInt();
        isPraise = in.readInt();
        photo = in.readString();
        praise_count = in.readInt();
        reply_count = in.readInt();
        role = in.readInt();
        top = in.readInt();
        createrFacility = in.readString();
        isRepost = in.readInt();
        source_circleName = in.readString();
        source_createrName = in.readString();
        source_createrId = in.readString();
        type = in.readInt();
        attachment = new ArrayList<Attachment>();
        in.readList(attachment, Attachment.class.getClassLoader());
        readPersonCount = in.readInt();
        shareUrl = in.readString();
        // userAuth and score are the final two values; a field added to the class belongs after
        // them in both methods.
        userAuth = in.readParcelable(UserAuth.class.getClassLoader());
        score = in.readParcelable(ScoreItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.text_content);
        // The lists are handed to writeList as they are, without replacing null, so this method
        // never modifies the object.
        dest.writeList(this.img_data);
        dest.writeList(this.praise_users);
        dest.writeString(this.updateText);
        // choice sits between updateText and create_time here and at the same point in the
        // constructor.
        dest.writeInt(choice);
        dest.writeLong(this.create_time);
        dest.writeInt(this.createrId);
        dest.writeString(this.createrName);
        dest.writeInt(this.id);
        dest.writeInt(this.isPraise);
        dest.writeString(this.photo);
        dest.writeInt(this.praise_count);
        dest.writeInt(this.reply_count);
        dest.writeInt(this.role);
        dest.writeInt(this.top);

        // The repost block (facility, repost flag and the three source strings) follows top and
        // precedes type in both methods.
        dest.writeString(createrFacility);
        dest.writeInt(isRepost);
        dest.writeString(source_circleName);
        dest.writeString(source_createrName);
        dest.writeString(source_createrId);

        dest.writeInt(type);

        dest.writeList(attachment);
        dest.writeInt(readPersonCount);
        dest.writeString(shareUrl);
        dest.writeParcelable(userAuth, flags);
        dest.writeParcelable(score, flags);
    }

    /**
     * Android looks up this static field by name when it unparcels a TopicBody, including the one
     * nested in a Topic.
     */
    public static final Creator<TopicBody> CREATOR = new TopicBodyCreator();

    public ScoreItem getScore() {
        return score;
    }

    public void setScore(ScoreItem score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    /**
     * Returns the stored list itself, so caller changes affect this body and its next write.
     */
    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public List<PraiseUser> getPraise_users() {
        return praise_users;
    }

    public void setPraise_users(List<PraiseUser> praise_users) {
        this.praise_users = praise_users;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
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

    public String getSource_circleName() {
        return source_circleName;
    }

    public void setSource_circleName(String source_circleName) {
        this.source_circleName = source_circleName;
    }

    public String getSource_createrName() {
        return source_createrName;
    }

    public void setSource_createrName(String source_createrName) {
        this.source_createrName = source_createrName;
    }

    public String getSource_createrId() {
        return source_createrId;
    }

    public void setSource_createrId(String source_createrId) {
        this.source_createrId = source_createrId;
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

    /**
     * Stores the given reference; a null set here is written as null because writeToParcel does no
     * substitution.
     */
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

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }
}
