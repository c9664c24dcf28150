/*
 * Carries the notebook-forward form between screens as a Parcelable. It has the same layout as the
 * group form but without the remind flag: title, content, images, source, destination. The Parcel
 * constructor and writeToParcel must keep that order, and CREATOR is how Android rebuilds an
 * instance.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.common.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The form sent when content is forwarded into notebooks: title, text, images, where it comes
 * from and which notebooks receive it.
 */
public class FormParams4Notebook implements Parcelable {

    /**
     * Android finds this public static field by name to rebuild a FormParams4Notebook from a
     * Parcel.
     */
    public static final Creator<FormParams4Notebook> CREATOR = new FormParams4NotebookCreator();

    private String title;
    private String content;
    private List<ImageItem> images;
    private SourceInfo sourceInfo;
    private DestinationInfo4NoteBook destinationInfo;

    public FormParams4Notebook() {
    }

    /**
     * Field order must match writeToParcel.
     */
    protected FormParams4Notebook(Parcel in) {
        title = in.readString();
        content = in.readString();
        // Never null after a round trip, since writeToParcel sends an empty list in place of null
        // images.
        images = in.createTypedArrayList(ImageItem.CREATOR);
        sourceInfo = in.readParcelable(SourceInfo.class.getClassLoader());
        // The destination is the last field, so a field added later must be appended after it here
        // and in writeToParcel.
        destinationInfo = in.readParcelable(DestinationInfo4NoteBook.class.getClassLoader());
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

    public DestinationInfo4NoteBook getDestinationInfo() {
        return destinationInfo;
    }

    public void setDestinationInfo(DestinationInfo4NoteBook destinationInfo) {
        this.destinationInfo = destinationInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        // Null images are written as an empty typed list, so the reader always has a list to
        // rebuild.
        dest.writeTypedList(images == null ? new ArrayList<ImageItem>() : images);
        dest.writeParcelable(sourceInfo, flags);
        // A null destination is written as a null marker and comes back as null.
        dest.writeParcelable(destinationInfo, flags);
    }
}
