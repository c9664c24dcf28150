/*
 * Parcelable result carrying an int optMode, a single image Uri, a video Uri and a list of image
 * Uris. The two single Uris go through writeParcelable and readParcelable with Uri's class loader,
 * while the list uses the typed-list calls with Uri.CREATOR. The read order in the Parcel
 * constructor mirrors the write order exactly.
 */
package com.elnoren.mobile.group.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JCameraResult implements Parcelable {
    public static final Creator<JCameraResult> CREATOR = new JCameraResultCreator();

    private int optMode;
    private Uri imageUri;
    private Uri videoUri;
    private List<Uri> imageUris;
    public JCameraResult() {

    }

    protected JCameraResult(Parcel in) {
        optMode = in.readInt();
        // readParcelable needs a class loader that can find Uri's CREATOR; a null Uri written by
        // writeParcelable comes back as null.
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        videoUri = in.readParcelable(Uri.class.getClassLoader());
        // The list is read with Uri.CREATOR to match writeTypedList, and only after both single
        // Uris, because that is the order they were written in.
        imageUris = in.createTypedArrayList(Uri.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(optMode);
        // The incoming flags are passed on, so each nested Uri is written under the same write
        // flags as this object.
        dest.writeParcelable(imageUri, flags);
        dest.writeParcelable(videoUri, flags);
        dest.writeTypedList(imageUris);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Uri> getImageUris() {
        return imageUris;
    }

    public void setImageUris(List<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    public int getOptMode() {
        return optMode;
    }

    public void setOptMode(int optMode) {
        this.optMode = optMode;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

}
