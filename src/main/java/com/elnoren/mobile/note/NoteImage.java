/*
 * Note image that adds a position, a code, a local file path, an upload-original flag and a local
 * file time to TopicImage. Identity rests on code alone: equals and hashCode ignore every other
 * field, including inherited ones. In its Parcel form the superclass data comes first, then these
 * five fields, which the Parcel constructor reads back in the same order.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.TopicImage;

public class NoteImage extends TopicImage {

    private int position;

    private String code;

    private String localPath;

    private boolean isUploadOriginal;

    private long localFileTime;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return getString();
    }

    /**
     * Joins a fixed literal prefix, the code and a fixed closing character; a null code appears as
     * the text null.
     */
    public String getString() {
        return "\uff08\u2116\u2642\u25ce\u251f\u03be\u03c8\u253d" + code + "\uff09";
    }

    public boolean isUploadOriginal() {
        return isUploadOriginal;
    }

    public void setUploadOriginal(boolean uploadOriginal) {
        isUploadOriginal = uploadOriginal;
    }

    public long getLocalFileTime() {
        return localFileTime;
    }

    public void setLocalFileTime(long localFileTime) {
        this.localFileTime = localFileTime;
    }

    @Override
    public boolean equals(Object o) {
        // Two distinct images of the same class match when both codes are null or the codes are
        // equal; an instance of a subclass never matches.
        if (this != o) {
            if (o == null || getClass() != o.getClass())
                return false;

            NoteImage image = (NoteImage) o;

            if (code != null ? !code.equals(image.code) : image.code != null)
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null code hashes to 0, the same as any other image with no code.
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.position);
        dest.writeString(this.code);
        dest.writeString(this.localPath);
        // The flag travels as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isUploadOriginal ? (byte) 1 : (byte) 0);
        dest.writeLong(this.localFileTime);
    }

    public NoteImage() {
    }

    /**
     * Reads the superclass data first and then these fields in write order; any mismatch would
     * shift every later value.
     */
    protected NoteImage(Parcel in) {
        super(in);
        this.position = in.readInt();
        this.code = in.readString();
        this.localPath = in.readString();
        this.isUploadOriginal = in.readByte() != 0;
        this.localFileTime = in.readLong();
    }

    public static final Parcelable.Creator<NoteImage> CREATOR = new NoteImageCreator();
}
