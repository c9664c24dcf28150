/*
 * Carries one bookmark between components as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, and CREATOR rebuilds instances from that stream.
 * Getters and setters store values unchanged. BookmarkDao fills every field except author, cover
 * and attach from its table rows.
 */
package com.elnoren.mobile.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bookmark on a chapter of a course or special topic. Types 3 and 4 are kept on the phone (4 for
 * a course read offline); the others come from the server.
 */
public class Bookmark implements Parcelable {

	/**
	 * Android requires this public static CREATOR field to rebuild Bookmark objects from a Parcel.
	 */
	public static final Parcelable.Creator<Bookmark> CREATOR = new BookmarkCreator();

	private String id;
	private String puid;
	private int type;
	private String chapterId;
	private String chapterName;
	private String chapterUrl;
	private String courseId;
	private String courseName;
	private String content;
	private String specialUrl;
	/**
	 * jsonInfo holds JSON text as a plain string; nothing here parses it.
	 */
	private String jsonInfo;
	private String author;
	private String cover;
	private String attach;
	/**
	 * BookmarkDao orders local bookmarks by insertTime, newest first.
	 */
	private long insertTime;

	public Bookmark() {
	}

	/**
	 * Reads must match writeToParcel one for one, in order and in type. A new field has to be
	 * added at the same position in both methods, or every later field is read from the wrong
	 * slot.
	 */
	public Bookmark(Parcel in) {
		id = in.readString();
		puid = in.readString();
		type = in.readInt();
		chapterId = in.readString();
		chapterName = in.readString();
		chapterUrl = in.readString();
		courseId = in.readString();
		courseName = in.readString();
		content = in.readString();
		specialUrl = in.readString();
		jsonInfo = in.readString();
		author = in.readString();
		cover = in.readString();
		attach = in.readString();
		// insertTime is the last value and is written with writeLong, so it must stay the final
		// readLong.
		insertTime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any of these strings may be null; Parcel writes a null string and reads it back as null.
		dest.writeString(id);
		dest.writeString(puid);
		dest.writeInt(type);
		dest.writeString(chapterId);
		dest.writeString(chapterName);
		dest.writeString(chapterUrl);
		dest.writeString(courseId);
		dest.writeString(courseName);
		dest.writeString(content);
		dest.writeString(specialUrl);
		dest.writeString(jsonInfo);
		dest.writeString(author);
		dest.writeString(cover);
		dest.writeString(attach);
		dest.writeLong(insertTime);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterUrl() {
		return chapterUrl;
	}

	public void setChapterUrl(String chapterUrl) {
		this.chapterUrl = chapterUrl;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSpecialUrl() {
		return specialUrl;
	}

	public void setSpecialUrl(String specialUrl) {
		this.specialUrl = specialUrl;
	}

	public String getJsonInfo() {
		return jsonInfo;
	}

	public void setJsonInfo(String jsonInfo) {
		this.jsonInfo = jsonInfo;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/** For a course read offline, "1" when the course is downloaded. */
	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
}
