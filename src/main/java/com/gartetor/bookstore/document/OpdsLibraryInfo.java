/*
 * Parcelable holder of one OPDS library's search link, so the link can travel in an Intent or
 * Bundle.
 */
package com.gartetor.bookstore.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An OPDS library: its search link (an OpenSearch template with {searchTerms}, or a link with %s
 * for the keyword).
 */
public class OpdsLibraryInfo implements Parcelable {

    private String searchUrl;

    public OpdsLibraryInfo() {
    }

    protected OpdsLibraryInfo(Parcel in) {
        // This constructor reads exactly what writeToParcel writes, one string, so the two must
        // change together and in the same order.
        searchUrl = in.readString();
    }

    public static final Creator<OpdsLibraryInfo> CREATOR = new Creator<OpdsLibraryInfo>() {
        @Override
        public OpdsLibraryInfo createFromParcel(Parcel in) {
            return new OpdsLibraryInfo(in);
        }

        @Override
        public OpdsLibraryInfo[] newArray(int size) {
            return new OpdsLibraryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchUrl);
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }
}
