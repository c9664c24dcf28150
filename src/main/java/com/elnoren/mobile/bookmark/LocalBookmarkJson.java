package com.elnoren.mobile.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The details of a local bookmark kept as JSON beside it: the course's author and cover.
 */
public class LocalBookmarkJson implements Parcelable {

	public static final Parcelable.Creator<LocalBookmarkJson> CREATOR = new LocalBookmarkJsonCreator();

	private String author;
	private String cover;

	public LocalBookmarkJson() {
	}

	public LocalBookmarkJson(Parcel in) {
		author = in.readString();
		cover = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(author);
		dest.writeString(cover);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
