/*
 * Carries one channel entry of nine fields, eight strings plus the integer sorder, and passes it
 * through a Parcel. The parcel constructor and writeToParcel must list the fields in one shared
 * order, with sorder handled as an int in seventh place and jsonStr last. The no-argument
 * constructor leaves every field at its default, so the fields are filled through the setters.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

public class NPChannelInfo implements Parcelable {

	public final static String NEWPAPER = "报纸"; 
	
	private String cover;
	
	private String dxid;
	
	private String insertTime;
	
	private String mark;
	
	private String npName;
	
	private String pubDate;
	
	private int sorder;
	
	private String url;
		
	private String jsonStr;
	
	/**
	 * Reads the fields in writeToParcel's order. A new field must go at the same position in both
	 * methods, or every later value is read into the wrong field.
	 */
	public NPChannelInfo(Parcel in) {
		cover = in.readString();
		dxid = in.readString();
		insertTime = in.readString();
		mark = in.readString();
		npName = in.readString();
		pubDate = in.readString();
		sorder = in.readInt();
		url = in.readString();
		jsonStr = in.readString();
	}

	public NPChannelInfo() {
		
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cover);
		dest.writeString(dxid);
		dest.writeString(insertTime);
		dest.writeString(mark);
		dest.writeString(npName);
		dest.writeString(pubDate);
		dest.writeInt(sorder);
		dest.writeString(url);
		dest.writeString(jsonStr);
	}
	
	public int describeContents() {
		return 0;
	}
	
	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getNpName() {
		return npName;
	}

	public void setNpName(String npName) {
		this.npName = npName;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public int getSorder() {
		return sorder;
	}

	public void setSorder(int sorder) {
		this.sorder = sorder;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}

	/**
	 * Android looks up this public static creator by name to rebuild instances.
	 */
	public final static Parcelable.Creator<NPChannelInfo> CREATOR = new NPChannelInfoCreator();
}
