/*
 * Holds one micro-video entry as parsed by MicroVideoLoadTask.parseVideoList and lets it travel
 * between components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * fifteen fields in the same order: downloadTimes, inserttime and playtimes as int, long and int,
 * and the rest as strings. CREATOR routes unparcelling to that constructor, while the JSON parser
 * uses the no-argument constructor plus setters.
 */
package com.elnoren.mobile.microvideo;

import android.os.Parcel;
import android.os.Parcelable;

public class MicroVideoInfo implements Parcelable {
	
    /**
     * Parcelable requires this public static field; it delegates to MicroVideoInfoCreator, which
     * calls the Parcel constructor.
     */
    public static final Parcelable.Creator<MicroVideoInfo> CREATOR = new MicroVideoInfoCreator();
	// 视频作者
	private String author;
	
	// 作者简介
	private String authorIntroductor;
	
	/**
	 * Filled from the iphoneAddr JSON key.
	 */
	private String iphoneAddr;
	
	// 视频关键字
	private String keyword;
	
	//视频封面
	private String cover;
	
		
	//下载次数
	private int downloadTimes;
	
	// 插入时间
	private long inserttime;
	
	// 视频时长
	private String longer;
	
	/**
	 * Filled from the path JSON key.
	 */
	private String path;
	
	// 视频来源
	private String source;
	 
	// 简介 
	private String summary;

	// 播放次数
	private int playtimes;
	
	// 视频名称
	private String videoName;
	
	// 单位来源
	private String unit;
	
	// 视频dxid
	private String videodxid;

	
	/**
	 * Reads fields in exactly writeToParcel's order; a field added, removed or moved on one side
	 * must change on the other too, or every later read picks up the wrong value.
	 */
	public MicroVideoInfo(Parcel in) {
		
		this.author = in.readString();
		this.authorIntroductor = in.readString();
		this.iphoneAddr = in.readString();
		this.keyword = in.readString();
		this.cover = in.readString();
		this.downloadTimes = in.readInt();
		this.inserttime = in.readLong();
		this.longer = in.readString();
		this.path = in.readString();
		this.source = in.readString();
		this.summary = in.readString();
		this.playtimes = in.readInt();
		this.videoName = in.readString();
		this.unit = in.readString();
		this.videodxid = in.readString();
	
	}
	
	/**
	 * Used by the JSON parser, which then calls each setter; anything never set stays null for
	 * strings and zero for numbers.
	 */
	public MicroVideoInfo() {
		
	}

	/**
	 * flags is not used; a null string is written as null and reads back as null.
	 */
	public void writeToParcel(Parcel dest, int flags) {
	
		dest.writeString(this.author);
		dest.writeString(this.authorIntroductor);
		dest.writeString(this.iphoneAddr);
		dest.writeString(this.keyword);
		dest.writeString(this.cover);
		dest.writeInt(this.downloadTimes);
		dest.writeLong(this.inserttime);
		dest.writeString(this.longer);
		dest.writeString(this.path);
		dest.writeString(this.source);
		dest.writeString(this.summary);
		dest.writeInt(this.playtimes);
		dest.writeString(this.videoName);
		dest.writeString(this.unit);
		dest.writeString(this.videodxid);
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}


	public String getIphoneAddr() {
		return iphoneAddr;
	}

	public void setIphoneAddr(String iphoneAddr) {
		this.iphoneAddr = iphoneAddr;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(int downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public long getInserttime() {
		return inserttime;
	}

	public void setInserttime(long inserttime) {
		this.inserttime = inserttime;
	}

	public String getLonger() {
		return longer;
	}

	public void setLonger(String longer) {
		this.longer = longer;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getPlaytimes() {
		return playtimes;
	}

	public void setPlaytimes(int playtimes) {
		this.playtimes = playtimes;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getVideodxid() {
		return videodxid;
	}

	public void setVideodxid(String videodxid) {
		this.videodxid = videodxid;
	}

	public String getAuthorIntroductor() {
		return authorIntroductor;
	}

	public void setAuthorIntroductor(String authorIntroductor) {
		this.authorIntroductor = authorIntroductor;
	}
	
}
