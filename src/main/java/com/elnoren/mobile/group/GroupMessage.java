/*
 * Holds one circle join-application message: the applicant, the circle, the reviewer and the
 * review outcome. It can be filled through its setters or carried in a Parcel so it can pass
 * through Intents or Bundles. writeToParcel and the protected Parcel constructor form a pair that
 * must list the same fields in the same order with the same types. CREATOR is the entry point
 * Android uses to rebuild instances. Adding a field means adding it at the same position in both
 * methods.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupMessage implements Parcelable{
    private long applyTime;
    private String c_name;// 圈子名称
    private int checkPersonId;
    private String checkPersonName;
    private String check_schoolName;// 加入圈子审核人的单位名称
    private String checkPersonPhoto;// 加入圈子审核人头像
    private long checkTime;//审核时间
    private int circleId;//圈子id
    private int id;// 消息的id
    private int isCheck;//是否被审批
    private String joinDesc;// 加入圈子的理由
    private TopicImage logo_img;// 圈子的logo照片
    private int personId;//申请人id
    private List<String> photoList;//卡片的照片集合
    private int type;//圈子的类型
    private String u_name;// 加入圈子的申请者用户名
    private String u_photo;// 加入圈子的申请者用户头像
    private String u_schoolName;// 加入圈子申请者单位
    private int count;//关注人数

    /**
     * The no-argument constructor leaves every reference field null and every number 0, so callers
     * fill it through the setters.
     */
    public GroupMessage(){
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getJoinDesc() {
        return joinDesc;
    }

    public void setJoinDesc(String joinDesc) {
        this.joinDesc = joinDesc;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public TopicImage getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(TopicImage logo_img) {
        this.logo_img = logo_img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getU_photo() {
        return u_photo;
    }

    public void setU_photo(String u_photo) {
        this.u_photo = u_photo;
    }

    public int getCheckPersonId() {
        return checkPersonId;
    }

    public void setCheckPersonId(int checkPersonId) {
        this.checkPersonId = checkPersonId;
    }

    public String getCheckPersonName() {
        return checkPersonName;
    }

    public void setCheckPersonName(String checkPersonName) {
        this.checkPersonName = checkPersonName;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * message.
     */
    public List<String> getPhotoList() {
        return photoList;
    }

    /**
     * Keeps the caller's list reference. A null list stays null, and writeToParcel also writes it
     * as null.
     */
    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public String getU_schoolName() {
        return u_schoolName;
    }

    public void setU_schoolName(String u_schoolName) {
        this.u_schoolName = u_schoolName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCheckPersonPhoto() {
        return checkPersonPhoto;
    }

    public void setCheckPersonPhoto(String checkPersonPhoto) {
        this.checkPersonPhoto = checkPersonPhoto;
    }

    public String getCheck_schoolName() {
        return check_schoolName;
    }

    public void setCheck_schoolName(String check_schoolName) {
        this.check_schoolName = check_schoolName;
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special object kinds such as file descriptors are flagged for this
        // object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    	parcel.writeLong(applyTime);
    	parcel.writeString(c_name);
    	parcel.writeInt(checkPersonId);
    	parcel.writeString(checkPersonName);
    	parcel.writeString(check_schoolName);
    	parcel.writeString(checkPersonPhoto);
    	parcel.writeLong(checkTime);
    	parcel.writeInt(circleId);
    	parcel.writeInt(id);
    	parcel.writeInt(isCheck);
    	parcel.writeString(joinDesc);
    	parcel.writeParcelable(logo_img, flags);
    	parcel.writeInt(personId);
    	parcel.writeStringList(photoList);
    	parcel.writeInt(type);
    	parcel.writeString(u_name);
    	parcel.writeString(u_photo);
    	parcel.writeString(u_schoolName);
    	parcel.writeInt(count);
    }
    
    /**
     * Android looks up this static field by name when unparcelling, so it must stay public static
     * final and be named CREATOR.
     */
    public static final  Parcelable.Creator<GroupMessage> CREATOR = new GroupMessageCreator();

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; a mismatch in order or type
	 * would shift every later value. TopicImage's class loader is passed so readParcelable can
	 * resolve the logo's class. createStringArrayList returns null when a null list was written.
	 */
	protected GroupMessage(Parcel parcel) {
		this.applyTime = parcel.readLong();
		this.c_name  = parcel.readString();
		this.checkPersonId = parcel.readInt();
		this.checkPersonName = parcel.readString();
		this.check_schoolName = parcel.readString();
		this.checkPersonPhoto = parcel.readString();
		this.checkTime = parcel.readLong();
		this.circleId = parcel.readInt();
		this.id = parcel.readInt();
		this.isCheck = parcel.readInt();
		this.joinDesc = parcel.readString();
		this.logo_img = parcel.readParcelable(TopicImage.class.getClassLoader());
		this.personId = parcel.readInt();
		this.photoList = parcel.createStringArrayList();
		this.type = parcel.readInt();
		this.u_name = parcel.readString();
		this.u_photo = parcel.readString();
		this.u_schoolName = parcel.readString();
		this.count = parcel.readInt();
	}
}
