/*
 * Parcelable record of a reply together with its circle, reply and topic objects, its images and
 * its reply counters. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyReply implements Parcelable {
	
	private Circle circle;
	
	private Reply reply;
	
	private String replyCon;
	
	private int replyId;
	
	private String replyName;
	
	private int replyUid;
	
	private TopicInfo topic;
	
	private long create_time;
	
	private String logo;
	
	private String name;
	
	private List<TopicImage> img_data;
	
	private int replyCurNum;

	private int replyAllCount;//总评论数
	
	private String createrFacility;//设备号
	
	public MyReply() {}

	/**
	 * The read order must match writeToParcel field for field. Moving one read or write without
	 * the other shifts every later value, and for example a string would then be read where an int
	 * was written.
	 */
	public MyReply(Parcel in) {
         circle = in.readParcelable(Circle.class.getClassLoader());
         reply = in.readParcelable(Reply.class.getClassLoader());
         replyCon = in .readString();
         replyId = in .readInt();
         replyName = in.readString();
         replyUid = in .readInt();
         topic = in.readParcelable(TopicInfo.class.getClassLoader());
         create_time = in .readLong();
         logo = in.readString();
         name = in.readString();
         // A fresh list is filled here, so img_data is not null after unparceling. A null list
         // written by writeList comes back as an empty list.
         img_data = new ArrayList<TopicImage>();
         // The TopicImage class loader is needed so the list's elements can be rebuilt as
         // TopicImage objects.
         in.readList(img_data, TopicImage.class.getClassLoader());
         replyCurNum = in.readInt();
         replyAllCount = in.readInt();
         createrFacility=in.readString();
    }

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the contract for the Parcel constructor; any new field has to be added at
	 * the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(circle, flags);
		dest.writeParcelable(reply, flags);
		dest.writeString(replyCon);
		dest.writeInt(replyId);
		dest.writeString(replyName);
		dest.writeInt(replyUid);
		dest.writeParcelable(topic, flags);
		dest.writeLong(create_time);
		dest.writeString(logo);
		dest.writeString(name);
		dest.writeList(img_data);
		dest.writeInt(replyCurNum);
		dest.writeInt(replyAllCount);
		dest.writeString(createrFacility);
	}

	public Circle getCircle() {
		return circle;
	}

	public void setCircle(Circle circle) {
		this.circle = circle;
	}

	public Reply getReply() {
		return reply;
	}

	/**
	 * Overload of setCircle that takes a Reply and assigns the reply field, just as setReply does.
	 */
	public void setCircle(Reply reply) {
		this.reply = reply;
	}

	public String getReplyCon() {
		return replyCon;
	}

	public void setReplyCon(String replyCon) {
		this.replyCon = replyCon;
	}

	public int getReplyId() {
		return replyId;
	}

	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public int getReplyUid() {
		return replyUid;
	}

	public void setReplyUid(int replyUid) {
		this.replyUid = replyUid;
	}

	public TopicInfo getTopic() {
		return topic;
	}

	public void setTopic(TopicInfo topic) {
		this.topic = topic;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TopicImage> getImg_data() {
		return img_data;
	}

	public void setImg_data(List<TopicImage> img_data) {
		this.img_data = img_data;
	}

	public int getReplyCurNum() {
		return replyCurNum;
	}

	public void setReplyCurNum(int replyCurNum) {
		this.replyCurNum = replyCurNum;
	}

	public void setReply(Reply reply) {
		this.reply = reply;
	}

	public int getReplyAllCount() {
		return replyAllCount;
	}


	public void setReplyAllCount(int replyAllCount) {
		this.replyAllCount = replyAllCount;
	}

	
	public String getCreaterFacility() {
		return createrFacility;
	}

	public void setCreaterFacility(String createrFacility) {
		this.createrFacility = createrFacility;
	}

	/**
	 * Parcel looks up this static field to create MyReply instances from a parcel.
	 */
	public static final Parcelable.Creator<MyReply> CREATOR = new MyReplyCreator();


}
