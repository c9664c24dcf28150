/*
 * Moves one image's full URL, thumbnail URL and original-size flag through a Parcel in a fixed
 * order of string, string, int.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a topic or comment shown full screen: its URL, its thumbnail, and whether the viewer
 * fetches the original's size (getOriginSize 1).
 */
public class CommenImage implements Parcelable {
    private String imgUrl;
    private String litimg;
    private int getOriginSize;

    public CommenImage() {
    }

    /**
     * Must read in writeToParcel's order: imgUrl, litimg, then getOriginSize; changing one side
     * only would misread the flag.
     */
    protected CommenImage(Parcel in) {
        imgUrl = in.readString();
        litimg = in.readString();
        getOriginSize = in.readInt();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLitimg() {
        return litimg;
    }

    public void setLitimg(String litimg) {
        this.litimg = litimg;
    }

    /**
     * The doubled Get comes from the field name getOriginSize; the value is stored and returned as
     * it is, with no range check.
     */
    public int getGetOriginSize() {
        return getOriginSize;
    }

    public void setGetOriginSize(int getOriginSize) {
        this.getOriginSize = getOriginSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(litimg);
        dest.writeInt(getOriginSize);
    }

    public static final Creator<CommenImage> CREATOR = new CommenImageCreator();
}
