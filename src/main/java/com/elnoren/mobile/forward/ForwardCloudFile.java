/*
 * Passes a picked cloud-disk file between screens as a Parcelable. It holds the id and optional
 * text as strings and the CloudDiskFile as a nested Parcelable, written and read in that same
 * order. CREATOR is how Android rebuilds an instance.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.clouddisk.CloudDiskFile;

/**
 * A cloud-disk file picked to be forwarded or attached, with its id and an optional text.
 */
public class ForwardCloudFile implements Parcelable {

    public static final Creator<ForwardCloudFile> CREATOR = new ForwardCloudFileCreator();

    private String id;
    private String content;
    private CloudDiskFile cloudFile;

    public ForwardCloudFile() {
    }

    /**
     * Field order must match writeToParcel.
     */
    protected ForwardCloudFile(Parcel in) {
        id = in.readString();
        content = in.readString();
        // The nested file is read with CloudDiskFile's class loader so its CREATOR resolves; a
        // null cloudFile comes back as null.
        cloudFile = in.readParcelable(CloudDiskFile.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CloudDiskFile getCloudFile() {
        return cloudFile;
    }

    public void setCloudFile(CloudDiskFile cloudFile) {
        this.cloudFile = cloudFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        // Order must stay id, content, cloudFile to match the Parcel constructor.
        dest.writeParcelable(cloudFile, flags);
    }
}
