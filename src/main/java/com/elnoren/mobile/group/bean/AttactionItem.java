/*
 * Holds one user relation record: two id strings, three boolean flags and an int state derived
 * from two of those flags. The flag setters do not touch state, so updateUserAttactState must run
 * after isMyFollower or isFollowedByMe changes for state to match them. The Parcel round trip
 * stores each boolean as one byte and keeps the field order fixed, with state last.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AttactionItem implements Parcelable {

    public static final Creator<AttactionItem> CREATOR = new AttactionItemCreator();

    private String uid;
    private String puid;
    private boolean isMyFollower;//他是自己的知音
    private boolean isFollowedByMe;//自己关注他（他是自己的鱼塘）
    private boolean isCaredByMe;//自己赞赏了他
    private int state;//状况

    protected AttactionItem(Parcel in) {
        uid = in.readString();
        puid = in.readString();
        // Booleans are read back from single bytes; any non-zero byte becomes true, matching the 1
        // or 0 written by writeToParcel.
        isMyFollower = in.readByte() != 0;
        isFollowedByMe = in.readByte() != 0;
        isCaredByMe = in.readByte() != 0;
        // state is read last because writeToParcel writes it after the three flag bytes.
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(puid);
        // Each flag is packed as byte 1 for true and 0 for false.
        dest.writeByte((byte) (isMyFollower ? 1 : 0));
        dest.writeByte((byte) (isFollowedByMe ? 1 : 0));
        dest.writeByte((byte) (isCaredByMe ? 1 : 0));
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isMyFollower() {
        return isMyFollower;
    }

    public void setMyFollower(boolean myFollower) {
        isMyFollower = myFollower;
    }

    public boolean isFollowedByMe() {
        return isFollowedByMe;
    }

    public void setFollowedByMe(boolean followedByMe) {
        isFollowedByMe = followedByMe;
    }

    public boolean isCaredByMe() {
        return isCaredByMe;
    }

    public void setCaredByMe(boolean caredByMe) {
        isCaredByMe = caredByMe;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * No-argument constructor leaves the strings null, the flags false and state 0 until setters
     * or updateUserAttactState fill them.
     */
    public AttactionItem() {

    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    /**
     * 更新用户之间的状态，是否也是知音、是我的鱼塘等等
     */
    public void updateUserAttactState() {
        boolean isFlower = isMyFollower();
        boolean isAttact = isFollowedByMe();
        // Only isMyFollower and isFollowedByMe decide the state; isCaredByMe is ignored. Worked
        // cases: both true gives 3, follower only gives 1, followed only gives 2, neither gives 4.
        if (isFlower && isAttact) {
            setState(3);
        } else if (isFlower && !isAttact) {
            setState(1);
        } else if (isAttact && !isFlower) {
            setState(2);
        } else {
            setState(4);
        }
    }
}
