/*
 * Holds one recommended open course as parsed by CourseRecommendParser and lets it travel between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel read and write the
 * same fifteen fields in the same order. CREATOR rebuilds instances through
 * OpenCourseRecommendInfoCreator. getCataName and setCataName are a second view onto the college
 * field, not a separate value.
 */
package com.elnoren.mobile.opencourse;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenCourseRecommendInfo implements Parcelable {

	private String college;
	private String keyword;
	private String lecturer;
	private String lecturerCover;
	/**
	 * The parser fills this from the JSON period key with optInt, so it is 0 when the key is
	 * absent.
	 */
	private int period;
	private String position;
	private String searchTag;
	private String sort;
	private String source;
	private String summary;
	private String videoBigCover;
	private String videoCover;
	/**
	 * The parser fills this with optInt, so it is 0 when videoid is missing.
	 */
	private int videoId;
	private String videoName;
	private String instructors;//讲师

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public String getLecturerCover() {
		return lecturerCover;
	}

	public void setLecturerCover(String lecturerCover) {
		this.lecturerCover = lecturerCover;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSearchtag() {
		return searchTag;
	}

	public void setSearchtag(String searchTag) {
		this.searchTag = searchTag;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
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

	public String getVideobigcover() {
		return videoBigCover;
	}

	public void setVideobigcover(String videoBigCover) {
		this.videoBigCover = videoBigCover;
	}

	public String getVideocover() {
		return videoCover;
	}

	public void setVideocover(String videoCover) {
		this.videoCover = videoCover;
	}

	public int getVideoid() {
		return videoId;
	}

	public void setVideoid(int videoId) {
		this.videoId = videoId;
	}

	public String getVideoname() {
		return videoName;
	}

	public void setVideoname(String videoName) {
		this.videoName = videoName;
	}

	/**
	 * Android looks up this exact public static field named CREATOR when unparcelling, so renaming
	 * it breaks reading instances from a Parcel.
	 */
	public static final Creator<OpenCourseRecommendInfo> CREATOR = new OpenCourseRecommendInfoCreator();

	/**
	 * Fields are read in exactly the order writeToParcel writes them, so a new field must go at
	 * the same position in both methods. For example, inserting a string before period in only one
	 * method makes readInt consume string data and shifts every later field.
	 */
	public OpenCourseRecommendInfo(Parcel parcel) {

		college = parcel.readString();
		keyword = parcel.readString();
		lecturer = parcel.readString();
		lecturerCover = parcel.readString();
		period = parcel.readInt();
		position = parcel.readString();
		searchTag = parcel.readString();
		sort = parcel.readString();
		source = parcel.readString();
		summary = parcel.readString();
		videoBigCover = parcel.readString();
		videoCover = parcel.readString();
		videoId = parcel.readInt();
		videoName = parcel.readString();
		instructors = parcel.readString();
	}

	/**
	 * The parser uses this constructor and then fills the fields through setters.
	 */
	public OpenCourseRecommendInfo() {

	}

	@Override
	public int describeContents() {

		// 0 means no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {

		dest.writeString(college);
		dest.writeString(keyword);
		dest.writeString(lecturer);
		dest.writeString(lecturerCover);
		dest.writeInt(period);
		dest.writeString(position);
		dest.writeString(searchTag);
		dest.writeString(sort);
		dest.writeString(source);
		dest.writeString(summary);
		dest.writeString(videoBigCover);
		dest.writeString(videoCover);
		dest.writeInt(videoId);
		dest.writeString(videoName);
		dest.writeString(instructors);
	}

	public String getCataName() {

		return college;
	}

	/**
	 * This writes college, so it overwrites whatever setCollege stored, and setCollege overwrites
	 * it in turn.
	 */
	public void setCataName(String name) {

		college = name;
	}
	
	public String getInstructors() {

		return instructors;
	}
	
	public void setInstructors(String instructors) {

		this.instructors = instructors;
	}
}
