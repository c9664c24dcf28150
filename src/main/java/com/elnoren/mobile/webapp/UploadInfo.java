/*
 * Collects a page's upload request as plain fields filled through setters, and passes it between
 * components as a Parcelable. The Parcel constructor reads the six strings in exactly the order
 * writeToParcel writes them: uuid, url, accept type, text fields JSON, file field name and headers
 * JSON. Both must change together.
 */
package com.elnoren.mobile.webapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a page asked to upload: the target url, the accepted file type, the form field of the
 * file, and the extra text fields and headers as JSON.
 */
public class UploadInfo implements Parcelable {

    public static final Parcelable.Creator<UploadInfo> CREATOR = new UploadInfoCreator();

    private String uuid;
    private String url;
    private String acceptType;
    private String textJsonFiled;
    private String fileName;
    private String headJson;

    /**
     * The no-argument constructor leaves every field null until its setter is called. A parcelled
     * copy keeps those nulls, since Parcel.writeString and readString carry null.
     */
    public UploadInfo() {
    }

    UploadInfo(Parcel in) {
        uuid = in.readString();
        url = in.readString();
        acceptType = in.readString();
        textJsonFiled = in.readString();
        fileName = in.readString();
        headJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding its write here and its read at the same place in the Parcel
        // constructor.
        dest.writeString(uuid);
        dest.writeString(url);
        dest.writeString(acceptType);
        dest.writeString(textJsonFiled);
        dest.writeString(fileName);
        dest.writeString(headJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public String getTextJsonFiled() {
        return textJsonFiled;
    }

    public void setTextJsonFiled(String textJsonFiled) {
        this.textJsonFiled = textJsonFiled;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHeadJson() {
        return headJson;
    }

    public void setHeadJson(String headJson) {
        this.headJson = headJson;
    }
}
