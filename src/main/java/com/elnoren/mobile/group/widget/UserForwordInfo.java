/*
 * Holds a user's profile fields as a Parcelable and copies them from a UserProfile through
 * castUserInfo. writeToParcel writes all 30 fields, and the protected Parcel constructor reads
 * them back in the same order and with the same types. The two lists must stay in step, because a
 * Parcel carries no field names and a single mismatch shifts every later value. The platform
 * rebuilds instances through CREATOR.
 */
package com.elnoren.mobile.group.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.UserProfile;

public class UserForwordInfo implements Parcelable{
    /**
     * Text fields may be null; Parcel.writeString and readString carry null through unchanged.
     */
    private String uid;
    private String dept;
    private String email;
    private String name;
    private String nick;
    private String phone;
    private String pic;
    private String schoolname;
    /**
     * Numeric fields stay 0 until castUserInfo, a setter or the Parcel constructor assigns them.
     */
    private int sex;
    private int topicCount;
    private int replyCount;
    private int hiddenDept;
    private int hiddenEmail;
    private int hiddenName;
    private int hiddenPhone;
    private int hiddenSchoolName;
    private String fid;
    private int openedNoteCount;
    private int subScribeCount;
    /**
     * rights is a long and travels through writeLong and readLong, not as an int.
     */
    private long rights;
    private int myFriendCount;
    private int myReplyCount;
    private int mySpecialsSubCount;
    /**
     * The only float field, written with writeFloat and read with readFloat.
     */
    private float myStarCount;
    private String puid;
    private int mySpecialCount;
    private int isShield;
    private String inviteCode;
    private long expireTime;
    private int showQrcode;

    /**
     * Leaves every string null and every number 0; castUserInfo starts from this.
     */
    public UserForwordInfo(){}
    /**
     * The accessors below neither validate nor copy: setters accept null strings and any number,
     * and getters return the stored value as is.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getHiddenDept() {
        return hiddenDept;
    }

    public void setHiddenDept(int hiddenDept) {
        this.hiddenDept = hiddenDept;
    }

    public int getHiddenEmail() {
        return hiddenEmail;
    }

    public void setHiddenEmail(int hiddenEmail) {
        this.hiddenEmail = hiddenEmail;
    }

    public int getHiddenName() {
        return hiddenName;
    }

    public void setHiddenName(int hiddenName) {
        this.hiddenName = hiddenName;
    }

    public int getHiddenPhone() {
        return hiddenPhone;
    }

    public void setHiddenPhone(int hiddenPhone) {
        this.hiddenPhone = hiddenPhone;
    }

    public int getHiddenSchoolName() {
        return hiddenSchoolName;
    }

    public void setHiddenSchoolName(int hiddenSchoolName) {
        this.hiddenSchoolName = hiddenSchoolName;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getOpenedNoteCount() {
        return openedNoteCount;
    }

    public void setOpenedNoteCount(int openedNoteCount) {
        this.openedNoteCount = openedNoteCount;
    }

    public int getSubScribeCount() {
        return subScribeCount;
    }

    public void setSubScribeCount(int subScribeCount) {
        this.subScribeCount = subScribeCount;
    }

    public long getRights() {
        return rights;
    }

    public void setRights(long rights) {
        this.rights = rights;
    }

    public int getMyFriendCount() {
        return myFriendCount;
    }

    public void setMyFriendCount(int myFriendCount) {
        this.myFriendCount = myFriendCount;
    }

    public int getMyReplyCount() {
        return myReplyCount;
    }

    public void setMyReplyCount(int myReplyCount) {
        this.myReplyCount = myReplyCount;
    }

    public int getMySpecialsSubCount() {
        return mySpecialsSubCount;
    }

    public void setMySpecialsSubCount(int mySpecialsSubCount) {
        this.mySpecialsSubCount = mySpecialsSubCount;
    }

    public float getMyStarCount() {
        return myStarCount;
    }

    public void setMyStarCount(float myStarCount) {
        this.myStarCount = myStarCount;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public int getMySpecialCount() {
        return mySpecialCount;
    }

    public void setMySpecialCount(int mySpecialCount) {
        this.mySpecialCount = mySpecialCount;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getShowQrcode() {
        return showQrcode;
    }

    public void setShowQrcode(int showQrcode) {
        this.showQrcode = showQrcode;
    }

    /**
     * Returns 0 because no field is a file descriptor; every field is a string or a primitive.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first eight values are strings, uid through schoolname.
        dest.writeString(this.uid);
        dest.writeString(this.dept);
        dest.writeString(this.email);
        dest.writeString(this.name);
        dest.writeString(this.nick);
        dest.writeString(this.phone);
        dest.writeString(this.pic);
        dest.writeString(this.schoolname);
        // Then come eight ints: sex, topicCount, replyCount and the five hidden* values.
        dest.writeInt(this.sex);
        dest.writeInt(this.topicCount);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.hiddenDept);
        dest.writeInt(this.hiddenEmail);
        dest.writeInt(this.hiddenName);
        dest.writeInt(this.hiddenPhone);
        dest.writeInt(this.hiddenSchoolName);
        // fid is a string placed between ints, and the constructor reads it at the same point,
        // between hiddenSchoolName and openedNoteCount.
        dest.writeString(this.fid);
        dest.writeInt(this.openedNoteCount);
        dest.writeInt(this.subScribeCount);
        // Types must match on the read side too: a value written with writeLong must be read with
        // readLong, or every later value is read from the wrong offset.
        dest.writeLong(this.rights);
        dest.writeInt(this.myFriendCount);
        dest.writeInt(this.myReplyCount);
        dest.writeInt(this.mySpecialsSubCount);
        dest.writeFloat(this.myStarCount);
        dest.writeString(this.puid);
        dest.writeInt(this.mySpecialCount);
        dest.writeInt(this.isShield);
        dest.writeString(this.inviteCode);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.showQrcode);
    }

    /**
     * Mirrors writeToParcel line for line. A new field has to go at the same position in both, for
     * example appended after showQrcode in each.
     */
    protected UserForwordInfo(Parcel in) {
        this.uid = in.readString();
        this.dept = in.readString();
        this.email = in.readString();
        this.name = in.readString();
        this.nick = in.readString();
        this.phone = in.readString();
        this.pic = in.readString();
        this.schoolname = in.readString();
        this.sex = in.readInt();
        this.topicCount = in.readInt();
        this.replyCount = in.readInt();
        this.hiddenDept = in.readInt();
        this.hiddenEmail = in.readInt();
        this.hiddenName = in.readInt();
        this.hiddenPhone = in.readInt();
        this.hiddenSchoolName = in.readInt();
        this.fid = in.readString();
        this.openedNoteCount = in.readInt();
        this.subScribeCount = in.readInt();
        // readLong pairs with the writeLong for rights on the write side.
        this.rights = in.readLong();
        this.myFriendCount = in.readInt();
        this.myReplyCount = in.readInt();
        this.mySpecialsSubCount = in.readInt();
        this.myStarCount = in.readFloat();
        this.puid = in.readString();
        this.mySpecialCount = in.readInt();
        this.isShield = in.readInt();
        this.inviteCode = in.readString();
        this.expireTime = in.readLong();
        this.showQrcode = in.readInt();
    }

    /**
     * Parcelable needs a public static field named CREATOR, which the platform looks up when
     * unparcelling.
     */
    public static final Creator<UserForwordInfo> CREATOR = new ForwordInfoCreator();
    
    /**
     * Copies each field from profile one by one. profile must be non-null, since it is
     * dereferenced at once.
     */
    public static UserForwordInfo castUserInfo(UserProfile profile){
        UserForwordInfo info=new UserForwordInfo();
        info.setUid(profile.getUid());
        info.setDept(profile.getDept());
        info.setEmail(profile.getEmail());
        info.setExpireTime(profile.getExpireTime());
        info.setFid(profile.getFid());
        info.setHiddenDept(profile.getHiddenDept());
        info.setHiddenEmail(profile.getHiddenEmail());
        info.setHiddenName(profile.getHiddenName());
        info.setHiddenPhone(profile.getHiddenPhone());
        info.setHiddenSchoolName(profile.getHiddenSchoolName());
        info.setInviteCode(profile.getInviteCode());
        info.setIsShield(profile.getIsShield());
        info.setMyFriendCount(profile.getMyFriendCount());
        info.setMyReplyCount(profile.getMyReplyCount());
        info.setMySpecialCount(profile.getMySpecialCount());
        info.setMySpecialsSubCount(profile.getMySpecialsSubCount());
        info.setMyStarCount(profile.getMyStarCount());
        info.setName(profile.getName());
        info.setNick(profile.getNick());
        info.setOpenedNoteCount(profile.getOpenedNoteCount());
        info.setPhone(profile.getPhone());
        info.setPic(profile.getPic());
        info.setPuid(profile.getPuid());
        info.setReplyCount(profile.getReplyCount());
        info.setRights(profile.getRights());
        info.setSubScribeCount(profile.getSubScribeCount());
        info.setSchoolname(profile.getSchoolname());
        info.setSex(profile.getSex());
        info.setUid(profile.getUid());
        info.setTopicCount(profile.getTopicCount());
        // A field added to the class needs a line here as well as in both Parcel methods.
        info.setShowQrcode(profile.getShowQrcode());
        
        return info;
    }
}
