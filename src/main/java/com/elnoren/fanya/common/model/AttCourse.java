/*
 * Parcelable bundle about an attached course item: a nested ForwardSetting, knowledge id, logo,
 * label, URL and content, a course name, a comeFrom code and a card id, exposed through getters
 * and setters. Instances cross component boundaries as Parcel data, so writeToParcel and the
 * Parcel constructor form a pair that must stay in step.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttCourse implements Parcelable {

	public AttCourse() {
		super();
	}

	private ForwardSetting forwardCourse;
	private String knowledgeId;
	private String knowledgeLogo;
	private String knowledgeLabel;
	private String knowledgeUrl;
	private String knowledgeContent;
	private String courseName;
	private int comeFrom;
	private String cardId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The nested ForwardSetting goes first and is written through its own writeToParcel; a
		// null value is written as null and read back as null.
		dest.writeParcelable(forwardCourse,flags);
		dest.writeString(this.knowledgeId);
		dest.writeString(this.knowledgeLogo);
		dest.writeString(this.knowledgeLabel);
		dest.writeString(this.knowledgeUrl);
		dest.writeString(this.knowledgeContent);
		dest.writeString(this.courseName);
		dest.writeInt(this.comeFrom);
		dest.writeString(this.cardId);
	}

	/**
	 * Reads in exactly the write order. A mismatch shifts every later field, so it either corrupts
	 * the values or fails while reading.
	 */
	protected AttCourse(Parcel in) {

		// ForwardSetting's class loader is passed so the app's own class can be found when the
		// nested object is rebuilt.
		this.forwardCourse=in.readParcelable(ForwardSetting.class.getClassLoader());
		this.knowledgeId = in.readString();
		this.knowledgeLogo = in.readString();
		this.knowledgeLabel = in.readString();
		this.knowledgeUrl = in.readString();
		this.knowledgeContent = in.readString();
		this.courseName = in.readString();
		this.comeFrom = in.readInt();
		this.cardId = in.readString();
	}

	public static final Creator<AttCourse> CREATOR = new Creator<AttCourse>() {
		public AttCourse createFromParcel(Parcel source) {
			return new AttCourse(source);
		}

		public AttCourse[] newArray(int size) {
			return new AttCourse[size];
		}
	};

	public ForwardSetting getforwardCourse() {
		return forwardCourse;
	}

	public void setforwardCourse(ForwardSetting forwardCourse) {
		this.forwardCourse = forwardCourse;
	}

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getKnowledgeLogo() {
		return knowledgeLogo;
	}

	public void setKnowledgeLogo(String knowledgeLogo) {
		this.knowledgeLogo = knowledgeLogo;
	}

	public String getKnowledgeLabel() {
		return knowledgeLabel;
	}

	public void setKnowledgeLabel(String knowledgeLabel) {
		this.knowledgeLabel = knowledgeLabel;
	}

	public String getKnowledgeUrl() {
		return knowledgeUrl;
	}

	public void setKnowledgeUrl(String knowledgeUrl) {
		this.knowledgeUrl = knowledgeUrl;
	}

	public String getKnowledgeContent() {
		return knowledgeContent;
	}

	public void setKnowledgeContent(String knowledgeContent) {
		this.knowledgeContent = knowledgeContent;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public int getComeFrom() {
		return comeFrom;
	}

	public void setComeFrom(int comeFrom) {
		this.comeFrom = comeFrom;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
}
