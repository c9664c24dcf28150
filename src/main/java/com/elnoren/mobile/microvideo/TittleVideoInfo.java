/*
 * Holds one titled video article record, with its channel id and name, article id, title and
 * separate cover paths, and carries it as a Parcelable. writeToParcel and the Parcel constructor
 * handle seven fields in one fixed order, corpid as an int and the rest as strings. CREATOR hands
 * unparcelling to TittleVideoInfoCreator.
 */
package com.elnoren.mobile.microvideo;

import android.os.Parcel;
import android.os.Parcelable;

public class TittleVideoInfo implements Parcelable {
	

    /**
     * Public static CREATOR required by Parcelable; it ends in the Parcel constructor below.
     */
    public static final Parcelable.Creator<TittleVideoInfo> CREATOR = new TittleVideoInfoCreator();
	/**
	 * The only int field, written and read first in the parcel.
	 */
	private int corpid;
	

	// 栏目ID
	private String chnlid;
	
	// 栏目名称
	private String chnlname;
	
	// 文章ID
	private String articleid;
	
		
	//标题
	private String title;
	
	//安卓封面
	private String adrcover;
	
	// 苹果的封面
	private String iphcover;
	
	/**
	 * Must read in writeToParcel's order; changing one side alone shifts every later field.
	 */
	public TittleVideoInfo(Parcel in) {
		
		this.corpid = in.readInt();
		this.chnlid = in.readString();
		this.chnlname = in.readString();
		this.articleid = in.readString();
		this.title = in.readString();
		this.adrcover = in.readString();
		this.iphcover = in.readString();
	
	}
	
	public TittleVideoInfo() {
		
	}

	public void writeToParcel(Parcel dest, int flags) {
	
		dest.writeInt(this.corpid);
		dest.writeString(this.chnlid);
		dest.writeString(this.chnlname);
		dest.writeString(this.articleid);
		dest.writeString(this.title);
		dest.writeString(this.adrcover);
		dest.writeString(this.iphcover);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCorpid() {
		return corpid;
	}

	public void setCorpid(int corpid) {
		this.corpid = corpid;
	}

	public String getChnlid() {
		return chnlid;
	}

	public void setChnlid(String chnlid) {
		this.chnlid = chnlid;
	}

	public String getChnlname() {
		return chnlname;
	}

	public void setChnlname(String chnlname) {
		this.chnlname = chnlname;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdrcover() {
		return adrcover;
	}

	public void setAdrcover(String adrcover) {
		this.adrcover = adrcover;
	}

	public String getIphcover() {
		return iphcover;
	}

	public void setIphcover(String iphcover) {
		this.iphcover = iphcover;
	}

	
	/**
	 * The debug text puts the two cover paths on their own lines, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "[corpid = " + corpid + ", chnlid = " + chnlid + ", chnlname = " + chnlname
				+ ", articleid = " + articleid +  ", title = " + title
				+ "\nadrcover = " + adrcover + "\niphcover = " + iphcover +"]";
	}
}
