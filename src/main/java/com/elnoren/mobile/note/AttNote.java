/*
 * A Parcelable bean with a getter and a setter for each of its eleven fields. The Parcel
 * constructor and writeToParcel must handle those fields in the same order and with matching
 * calls: string, string list, or long. CREATOR, an AttNoteCreator, is what the platform uses to
 * rebuild a note from a Parcel. A new field has to be added at the same place in both methods, or
 * every field after it is read wrongly.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A note carried as an attachment (the "att_note" object of an attachment): its cid, title,
 * a short text, the first images, its creator, its notebook and its share URL.
 */
public class AttNote implements Parcelable {
    private String cid;
    private String title;
    private String contentTxt;
    private ArrayList<String> images;
    private String creatorId;
    private String creatorName;
    private String creatorAvatar;
    private long createTime;
    private String shareUrl;
    private String noteBookCid;
    private String noteBookName;

    public AttNote() {
    }

    /**
     * Every read must match writeToParcel in both position and type. Two swapped strings would
     * quietly trade values, and a misplaced long would shift every later field.
     */
    protected AttNote(Parcel in) {
        this.cid = in.readString();
        this.title = in.readString();
        this.contentTxt = in.readString();
        // Pairs with writeStringList, so a null images list comes back as null rather than as an
        // empty list.
        this.images = in.createStringArrayList();
        this.creatorId = in.readString();
        this.creatorName = in.readString();
        this.creatorAvatar = in.readString();
        // Must stay a long here and in writeLong below, because a mismatch in width misreads
        // everything that follows.
        this.createTime = in.readLong();
        this.shareUrl = in.readString();
        this.noteBookCid = in.readString();
        this.noteBookName = in.readString();
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentTxt() {
        return contentTxt;
    }

    public void setContentTxt(String contentTxt) {
        this.contentTxt = contentTxt;
    }

    public ArrayList<String> getImages() {
        // Returns the stored list itself, so a caller's changes to it change the note.
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        this.creatorAvatar = creatorAvatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getNoteBookCid() {
        return noteBookCid;
    }

    public void setNoteBookCid(String noteBookCid) {
        this.noteBookCid = noteBookCid;
    }

    public String getNoteBookName() {
        return noteBookName;
    }

    public void setNoteBookName(String noteBookName) {
        this.noteBookName = noteBookName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        dest.writeString(this.title);
        dest.writeString(this.contentTxt);
        dest.writeStringList(this.images);
        dest.writeString(this.creatorId);
        dest.writeString(this.creatorName);
        dest.writeString(this.creatorAvatar);
        dest.writeLong(this.createTime);
        dest.writeString(this.shareUrl);
        dest.writeString(this.noteBookCid);
        dest.writeString(this.noteBookName);
    }

    /**
     * The platform finds this field by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Parcelable.Creator<AttNote> CREATOR = new AttNoteCreator();
}
