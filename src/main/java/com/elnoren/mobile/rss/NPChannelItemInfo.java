/*
 * Extends the base channel item with an article string and a favorite flag, and writes both to the
 * parcel after the base fields.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

public class NPChannelItemInfo extends RssChannelItemInfo {
	
	private String article;
	
	private boolean isFavorite;
	
	/**
	 * super(in) must read the base fields first. The flag goes through a one-element array, whose
	 * length must match the one-element array that writeToParcel writes.
	 */
	public NPChannelItemInfo(Parcel in) {
		super(in);
		article = in.readString();
		boolean[] bs = new boolean[1];
		in.readBooleanArray(bs);
		isFavorite = bs[0];
	}

	public NPChannelItemInfo() {
		
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(article);
		dest.writeBooleanArray(new boolean[] { isFavorite });
	}

	public int describeContents() {
		return 0;
	}
	
	public String getArticle() {
		return article;
	}

	public void setArticle(String article) {
		this.article = article;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public final static Parcelable.Creator<NPChannelItemInfo> CREATOR = new NPChannelItemInfoCreator();
}
