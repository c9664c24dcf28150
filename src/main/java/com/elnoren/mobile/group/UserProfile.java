/*
 * Holds a user's profile as a flat bean of strings and numbers with getters and setters and no
 * logic. It is Serializable, so the whole object can be passed wherever a Serializable is
 * accepted, such as a Bundle, or written with Java serialization. Every field keeps its default
 * until set: null for strings and zero for numbers. A zero read here may therefore be a value that
 * was never set. Field names are kept as they are, underscores included, because Java
 * serialization writes each field under its name.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A user's profile as the server sends it: contact data, what the user hides, counts and the
 * invite code.
 */
public class UserProfile implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the shape of the class. Adding,
     * removing or retyping any field changes it, and copies serialized before the change then fail
     * to read.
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
     * sex and the hidden fields are plain ints with no checks, so any int that is set is kept and
     * returned unchanged.
     */
    private int sex;
    private int topicCount;
    private int replyCount;
    private int hiddenDept;
    /**
     * Each item of contact data has its own hidden field rather than a shared set of flags. Adding
     * a new hidden item means adding a field, a getter and a setter.
     */
    private int hiddenEmail;
    private int hiddenName;
    private int hiddenPhone;
    private int hiddenSchoolName;
    private String fid;
    private int openedNoteCount;
    private int subScribeCount;
    /**
     * rights is a long, not an int, so it can hold values beyond the int range; copying it into an
     * int would cut off its upper bits.
     */
    private long rights;
    private int myFriendCount;
    private int myReplyCount;
    private int mySpecialsSubCount;
    /**
     * myStarCount is the only float, so unlike the other counts it may hold fractions.
     */
    private float myStarCount;
    private String puid;
    private int mySpecialCount;
    private int isShield;
    private String inviteCode;
    /**
     * expireTime is a long like rights; storing it in an int would truncate it.
     */
    private long expireTime;
    private int showQrcode;
    private String inviteCodeUrl;
    private int sign_ban;
    private int sign_rname;

    /**
     * Leaves every field at its default. Java serialization does not call this constructor,
     * because for a class whose superclass is Object it runs Object's constructor instead.
     */
    public UserProfile() {
    }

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

    public String getInviteCodeUrl() {
        return inviteCodeUrl;
    }

    public void setInviteCodeUrl(String inviteCodeUrl) {
        this.inviteCodeUrl = inviteCodeUrl;
    }

    public int getSign_ban() {
        return sign_ban;
    }

    public void setSign_ban(int sign_ban) {
        this.sign_ban = sign_ban;
    }

    public int getSign_rname() {
        return sign_rname;
    }

    public void setSign_rname(int sign_rname) {
        this.sign_rname = sign_rname;
    }
}
