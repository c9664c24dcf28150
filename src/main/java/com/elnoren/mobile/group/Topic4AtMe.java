/*
 * Carries a reduced topic record as a Parcelable: content, images, creation time, creator, title,
 * praise count and pin flag. writeToParcel and the protected Parcel constructor must keep one
 * shared field sequence: choice, content, image list, create time, creator facility, creator id,
 * creator name, id, photo, praise count, title, top. It has no nested Parcelable objects and
 * shares no parcel layout with another class.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Topic4AtMe implements Parcelable {

    private int choice;
    private String content;
    private List<TopicImage> content_imgs;
    private long create_time;
    private String createrFacility;
    private int createrId;
    private String createrName;
    private int id;
    private String photo;
    private int praise_count;
    private String title;
    private int top;

    public Topic4AtMe() {

    }

    /**
     * Protected, so only this package and subclasses can call it directly. The image list is
     * allocated before readList fills it, so the field is always a new list after unparceling.
     */
    protected Topic4AtMe(Parcel in) {
        choice = in.readInt();
        content = in.readString();
        content_imgs = new ArrayList<TopicImage>();
        in.readList(content_imgs, TopicImage.class.getClassLoader());
        create_time = in.readLong();
        createrFacility = in.readString();
        createrId = in.readInt();
        createrName = in.readString();
        id = in.readInt();
        photo = in.readString();
        praise_count = in.readInt();
        title = in.readString();
        top = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(choice);
        dest.writeString(content);
        // content_imgs is written as stored, with nothing substituted for null, so this method
        // leaves the object unchanged.
        dest.writeList(content_imgs);
        dest.writeLong(create_time);
        dest.writeString(createrFacility);
        dest.writeInt(createrId);
        dest.writeString(createrName);
        dest.writeInt(id);
        dest.writeString(photo);
        dest.writeInt(praise_count);
        dest.writeString(title);
        dest.writeInt(top);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when it unparcels a Topic4AtMe.
     */
    public static final Creator<Topic4AtMe> CREATOR = new Topic4AtMeCreator();

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this record.
     */
    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }

    public void setContent_imgs(List<TopicImage> content_imgs) {
        this.content_imgs = content_imgs;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

}
