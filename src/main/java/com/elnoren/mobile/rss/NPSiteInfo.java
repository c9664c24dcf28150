/*
 * Adds an article link string to the base site record and writes it to the parcel after every
 * field the base class writes.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

public class NPSiteInfo extends RssSiteInfo {

	private String articleLink;

	/**
	 * The base fields are read first so that the stream lines up with writeToParcel.
	 */
	public NPSiteInfo(Parcel in) {
		super(in);
		articleLink = in.readString();
	}

	public NPSiteInfo() {

	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(articleLink);
	}

	public int describeContents() {
		return 0;
	}

	public String getArticleLink() {
		return articleLink;
	}

	public void setArticleLink(String articleLink) {
		this.articleLink = articleLink;
	}

	public final static Parcelable.Creator<NPSiteInfo> CREATOR = new NPSiteInfoCreator();
}
