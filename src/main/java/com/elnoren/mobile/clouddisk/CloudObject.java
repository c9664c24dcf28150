/*
 * Parcelable value object describing a stored cloud object: its file name, length, page count,
 * status, checksum string and several link fields. The Parcel constructor and writeToParcel must
 * handle the same eleven fields in the same order with matching types, because a Parcel is read
 * back positionally; adding, removing or reordering a field on one side only shifts every field
 * after it.
 */
package com.elnoren.mobile.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudObject
        implements Parcelable {

    private String crc;
    private String download;
    private String filename;
    private String http;
    /**
     * Kept as a long and parceled with writeLong and readLong, so values past the int range
     * survive the round trip.
     */
    private long length;
    private String objectid;
    private int pagenum;
    private String pdf;
    private String status;
    private String swf;
    private String thumb;

    /**
     * Reads fields in exactly the order writeToParcel writes them, with length as a long and
     * pagenum as an int between the strings.
     */
    protected CloudObject(Parcel in) {
        crc = in.readString();
        download = in.readString();
        filename = in.readString();
        http = in.readString();
        length = in.readLong();
        objectid = in.readString();
        pagenum = in.readInt();
        pdf = in.readString();
        status = in.readString();
        swf = in.readString();
        thumb = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field to rebuild instances
     * from a Parcel.
     */
    public static final Creator<CloudObject> CREATOR = new CloudObjectCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(crc);
        dest.writeString(download);
        dest.writeString(filename);
        dest.writeString(http);
        dest.writeLong(length);
        dest.writeString(objectid);
        dest.writeInt(pagenum);
        dest.writeString(pdf);
        dest.writeString(status);
        dest.writeString(swf);
        dest.writeString(thumb);
    }

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSwf() {
        return swf;
    }

    public void setSwf(String swf) {
        this.swf = swf;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
