/*
 * Carries the group-forward form between screens as a Parcelable. The Parcel constructor and
 * writeToParcel share one field order: title, content, images, source, destination, then remind.
 * Android rebuilds instances through CREATOR, so both sides of a transfer must agree on that
 * layout.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.common.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The form sent when content is forwarded into groups: title, text, images, where it comes from,
 * which groups receive it and the remind flag.
 */
public class FormParams4Group implements Parcelable {

    /**
     * Android finds this public static field by name when it rebuilds a FormParams4Group from a
     * Parcel.
     */
    public static final Creator<FormParams4Group> CREATOR = new FormParams4GroupCreator();

    private String title;
    private String content;
    private List<ImageItem> images;
    private SourceInfo sourceInfo;
    private DestinationInfo4Group destinationInfo;
    /**
     * Travels last in the Parcel as a plain int, so a new field must go after it in both
     * directions.
     */
    private int remind;

    public FormParams4Group() {
    }

    /**
     * Field order must match writeToParcel.
     */
    protected FormParams4Group(Parcel in) {
        title = in.readString();
        content = in.readString();
        // Always yields a list, because writeToParcel turns null images into an empty list; a form
        // sent without images arrives with an empty list, not null.
        images = in.createTypedArrayList(ImageItem.CREATOR);
        // Each nested Parcelable is read with its own class loader so its CREATOR can be found; a
        // null written by writeToParcel reads back as null.
        sourceInfo = in.readParcelable(SourceInfo.class.getClassLoader());
        destinationInfo = in.readParcelable(DestinationInfo4Group.class.getClassLoader());
        remind = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public DestinationInfo4Group getDestinationInfo() {
        return destinationInfo;
    }

    public void setDestinationInfo(DestinationInfo4Group destinationInfo) {
        this.destinationInfo = destinationInfo;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        // createTypedArrayList needs a written list to read, so null becomes an empty list here;
        // this is why the receiver never sees null images.
        dest.writeTypedList(images == null ? new ArrayList<ImageItem>() : images);
        dest.writeParcelable(sourceInfo, flags);
        dest.writeParcelable(destinationInfo, flags);
        dest.writeInt(remind);
    }
}
