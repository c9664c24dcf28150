/*
 * Parcelable form of a note: ids, creator name, title, summary, a list of image strings and a
 * share URL. writeToParcel and the Parcel constructor keep one field order, with the image list
 * between summary and shareUrl. CREATOR rebuilds instances through that constructor.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A note saved as a subscription (its resource content is this as JSON).
 */
public class ResNote implements Parcelable {
    private String cid;
    private String createrId;
    private String createrName;
    private String title;
    private String summary;
    /**
     * The getter returns this same list object, so changes made through it change the note.
     */
    private List<String> imgs;
    private String shareUrl;

    public ResNote() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: five strings, the image list, then
     * shareUrl. A mismatch would shift every later value.
     */
    protected ResNote(Parcel in) {
        cid = in.readString();
        createrId = in.readString();
        createrName = in.readString();
        title = in.readString();
        summary = in.readString();
        // createStringArrayList builds a new list from what writeStringList wrote. A list written
        // as null comes back as null.
        imgs = in.createStringArrayList();
        shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(createrId);
        dest.writeString(createrName);
        dest.writeString(title);
        dest.writeString(summary);
        // Written after summary and before shareUrl, matching the read position in the
        // constructor.
        dest.writeStringList(imgs);
        dest.writeString(shareUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResNote> CREATOR = new ResNoteCreator();

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
