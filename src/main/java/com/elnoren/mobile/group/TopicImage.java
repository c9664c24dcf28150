/*
 * Describes one picture as two URLs with two pixel sizes, one pair for the full image and one for
 * its thumbnail, and passes between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must agree field by field, the two strings first and then the four ints,
 * because a Parcel holds only values in order. There is no logic beyond that, and any size never
 * set stays zero.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picture of a topic or reply: the full image URL and size and its thumbnail (litimg) URL and size.
 */
public class TopicImage implements Parcelable {
    private String imgUrl;
    /**
     * URL of the thumbnail, whose size is held in litWidth and litHeight rather than width and
     * height.
     */
    private String litimg;
    private int width;
    private int height;
    private int litWidth;
    private int litHeight;

    public TopicImage() {
    }

    /**
     * Reads in writeToParcel's order: imgUrl, litimg, then width, height, litWidth and litHeight.
     * Swapping any two ints would silently exchange those sizes.
     */
    protected TopicImage(Parcel in) {
        imgUrl = in.readString();
        litimg = in.readString();
        width = in.readInt();
        height = in.readInt();
        litWidth = in.readInt();
        litHeight = in.readInt();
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLitWidth() {
        return litWidth;
    }

    public void setLitWidth(int litWidth) {
        this.litWidth = litWidth;
    }

    public int getLitHeight() {
        return litHeight;
    }

    public void setLitHeight(int litHeight) {
        this.litHeight = litHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(litimg);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(litWidth);
        dest.writeInt(litHeight);
    }

    /**
     * TopicInfo's createTypedArrayList uses this Creator to rebuild each picture of its img_data
     * list.
     */
    public static final Creator<TopicImage> CREATOR = new Creator<TopicImage>() {
        @Override
        public TopicImage createFromParcel(Parcel source) {
            return new TopicImage(source);
        }

        @Override
        public TopicImage[] newArray(int size) {
            return new TopicImage[size];
        }
    };
}
