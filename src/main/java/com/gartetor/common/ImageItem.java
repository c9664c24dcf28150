package com.gartetor.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An image picked for a post: its local file and thumbnail, or its URL when it is already on
 * the server, and whether the original is uploaded. In a picker grid, selectType tells a picked
 * image from the "add", gallery and camera cells.
 */
public class ImageItem implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /** Kinds of picker cell, by ordinal. */
    public enum SELECT_TYPE {
        SELECT_TYPE_IMAGE, SELECT_TYPE_ADD, SELECT_TYPE_GALLERY, SELECT_TYPE_TAKE_PHOTO
    }

    private String imagePath;
    private String thumbnailPath;
    private String imgUrl;
    private long tokenTime;
    private boolean fromServer;
    private boolean uploadOriginal;
    private int selectType;

    public ImageItem() {
    }

    public ImageItem(int selectType) {
        this.selectType = selectType;
    }

    protected ImageItem(Parcel in) {
        imagePath = in.readString();
        thumbnailPath = in.readString();
        imgUrl = in.readString();
        tokenTime = in.readLong();
        fromServer = in.readByte() != 0;
        uploadOriginal = in.readByte() != 0;
        selectType = in.readInt();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(thumbnailPath);
        dest.writeString(imgUrl);
        dest.writeLong(tokenTime);
        dest.writeByte((byte) (fromServer ? 1 : 0));
        dest.writeByte((byte) (uploadOriginal ? 1 : 0));
        dest.writeInt(selectType);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /** When the image was picked or taken, in ms. */
    public long getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(long tokenTime) {
        this.tokenTime = tokenTime;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public boolean isUploadOriginal() {
        return uploadOriginal;
    }

    public void setUploadOriginal(boolean uploadOriginal) {
        this.uploadOriginal = uploadOriginal;
    }

    public int getSelectType() {
        return selectType;
    }
}
