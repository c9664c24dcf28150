/*
 * Parcelable record of a reply shown in mentions: its text, creation time, device, author id and
 * name, its own id, its images and a photo. The protected Parcel constructor and writeToParcel use
 * the declaration order, and CREATOR rebuilds instances from a parcel.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Reply4AtMe implements Parcelable {
	
	private String content;
	
	private long create_time;
	
	private String createrFacility;//设备号
	
	private int creater_id;
	
	private String creater_name;
	
	private int id;
	
	private List<TopicImage> img_data;
	
	private String photo;

	public Reply4AtMe() {}

	/**
	 * Protected, so outside the package only CREATOR builds instances from a parcel. Reads follow
	 * the write order exactly.
	 */
	protected Reply4AtMe(Parcel in) {
        content = in.readString();
        create_time = in.readLong();
        createrFacility = in.readString();
        creater_id = in.readInt();
        creater_name = in.readString();
        id = in.readInt();
        // Starts from a new list, so img_data is non-null after unparceling, even when an empty or
        // null list was written.
        img_data = new ArrayList<TopicImage>();
        in.readList(img_data, TopicImage.class.getClassLoader());
        photo = in.readString();
    }

	/**
	 * Field order here is the contract with the Parcel constructor; changing one side alone
	 * scrambles every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		dest.writeLong(create_time);
		dest.writeString(createrFacility);
		dest.writeInt(creater_id);
		dest.writeString(creater_name);
		dest.writeInt(id);
		dest.writeList(img_data);
		dest.writeString(photo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Reply4AtMe> CREATOR = new Reply4AtMeCreator();


	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getCreaterFacility() {
		return createrFacility;
	}

	public void setCreaterFacility(String createrFacility) {
		this.createrFacility = createrFacility;
	}

	public int getCreater_id() {
		return creater_id;
	}

	public void setCreater_id(int creater_id) {
		this.creater_id = creater_id;
	}

	public String getCreater_name() {
		return creater_name;
	}

	public void setCreater_name(String creater_name) {
		this.creater_name = creater_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<TopicImage> getImg_data() {
		return img_data;
	}

	public void setImg_data(List<TopicImage> img_data) {
		this.img_data = img_data;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	
}
