/*
 * Value holder for six strings that describe a resource's origin, passed between components as a
 * Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and that order is the only thing tying the two together. The nested CREATOR rebuilds
 * instances through that constructor. Any field may be null, because writeString and readString
 * carry null values.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a web resource comes from (a magazine issue, a book page...): catalogue id, author,
 * magazine name, year, issue and page.
 */
public class SourceConfig implements Parcelable {
    private String cataid;
    private String author;
    private String magname;
    /**
     * Year, issue and page are kept as text, so nothing here checks that they are numbers or that
     * they fall in a range.
     */
    private String year;
    private String issue;
    private String page;

    public SourceConfig() {
    }

    /**
     * Adding a field means adding a read here and a write in writeToParcel at the same position.
     * If the two differ, every later field is read shifted into the wrong slot.
     */
    protected SourceConfig(Parcel in) {
        cataid = in.readString();
        author = in.readString();
        magname = in.readString();
        year = in.readString();
        issue = in.readString();
        page = in.readString();
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMagname() {
        return magname;
    }

    public void setMagname(String magname) {
        this.magname = magname;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cataid);
        dest.writeString(author);
        dest.writeString(magname);
        dest.writeString(year);
        dest.writeString(issue);
        dest.writeString(page);
    }

    public static final Creator<SourceConfig> CREATOR = new Creator<SourceConfig>() {
        @Override
        public SourceConfig createFromParcel(Parcel source) {
            return new SourceConfig(source);
        }

        @Override
        public SourceConfig[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires.
            return new SourceConfig[size];
        }
    };
}
