/*
 * A Parcelable topic attachment with a title, content, an image list and the group it belongs to.
 * The group is written as a nested Parcelable, and the Parcel constructor reads all fields back in
 * the order writeToParcel writes them.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group topic attachment (the "att_topic" object of the attachment JSON).
 */
public class AttTopic implements Parcelable {

    private String title;
    private String content;
    private List<String> images;
    private AttGroup att_group;

    public AttTopic() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public AttGroup getAtt_group() {
        return att_group;
    }

    public static final Parcelable.Creator<AttTopic> CREATOR = new AttTopicCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeStringList(this.images);
        // The group is written as a nested Parcelable; a null group is read back as null.
        dest.writeParcelable(this.att_group, flags);
    }

    protected AttTopic(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.images = in.createStringArrayList();
        // AttGroup's own class loader is passed so the nested group can be rebuilt through its
        // CREATOR.
        this.att_group = in.readParcelable(AttGroup.class.getClassLoader());
    }
}
