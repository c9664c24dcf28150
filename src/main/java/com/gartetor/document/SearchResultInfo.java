/*
 * Holds the fields of one search hit as strings and carries them between Android components in a
 * Parcel. writeToParcel writes all thirteen fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The setters fill a new instance
 * field by field; only some fields have a getter.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book (or journal issue) found by a search: its title, author, ids, cover and links.
 */
public class SearchResultInfo implements Parcelable {

    private String title;
    private String author;
    private String isbn;
    private String ssnum;
    private String dxid;
    private String kname;
    private String qiHao;
    private String year;
    private String introduce;
    private String coverUrl;
    private String imgLink;
    private String detailUrl;
    private String pdfUrl;

    /**
     * Empty instance for the setters to fill; every field starts as null.
     */
    public SearchResultInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel keeps no field
     * names, so adding, removing or moving a field on one side only shifts every later value into
     * the wrong field. A field written as null reads back as null.
     */
    protected SearchResultInfo(Parcel in) {
        title = in.readString();
        author = in.readString();
        isbn = in.readString();
        ssnum = in.readString();
        dxid = in.readString();
        kname = in.readString();
        qiHao = in.readString();
        year = in.readString();
        introduce = in.readString();
        coverUrl = in.readString();
        imgLink = in.readString();
        detailUrl = in.readString();
        pdfUrl = in.readString();
    }

    /**
     * Android looks this public static field up by the name CREATOR to rebuild instances, and
     * arrays of them through newArray, when the Parcel is unmarshalled.
     */
    public static final Creator<SearchResultInfo> CREATOR = new Creator<SearchResultInfo>() {
        @Override
        public SearchResultInfo createFromParcel(Parcel in) {
            return new SearchResultInfo(in);
        }

        @Override
        public SearchResultInfo[] newArray(int size) {
            return new SearchResultInfo[size];
        }
    };

    /**
     * Returns 0 because every field is a String and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are not used; each field, null included, is written as a String in the order the
     * Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(isbn);
        dest.writeString(ssnum);
        dest.writeString(dxid);
        dest.writeString(kname);
        dest.writeString(qiHao);
        dest.writeString(year);
        dest.writeString(introduce);
        dest.writeString(coverUrl);
        dest.writeString(imgLink);
        dest.writeString(detailUrl);
        dest.writeString(pdfUrl);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getSsnum() {
        return ssnum;
    }

    public void setSsnum(String ssnum) {
        this.ssnum = ssnum;
    }

    public void setDxid(String dxid) {
        this.dxid = dxid;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    /** The issue number of a journal. */
    public String getQiHao() {
        return qiHao;
    }

    public void setQiHao(String qiHao) {
        this.qiHao = qiHao;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
