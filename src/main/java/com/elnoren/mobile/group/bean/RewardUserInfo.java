/*
 * Parcelable holder for a list of RewardListUserBean entries and a separate rewardCount. The count
 * is stored as given and is never computed from the list size, so the two can differ.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞赏用户列表bean
 */
public class RewardUserInfo implements Parcelable {
    public static final Creator<RewardUserInfo> CREATOR = new RewardUserInfoCreator();
    /**
     * Starts as an empty ArrayList so a freshly built instance returns an empty list rather than
     * null; the Parcel constructor replaces it with the list it reads.
     */
    private List<RewardListUserBean> rewardLists=new ArrayList<>();

    private int rewardCount;

    public RewardUserInfo(){}
    protected RewardUserInfo(Parcel in) {
        rewardLists = in.createTypedArrayList(RewardListUserBean.CREATOR);
        rewardCount = in.readInt();
    }

    public List<RewardListUserBean> getRewardLists() {
        return rewardLists;
    }

    public void setRewardLists(List<RewardListUserBean> rewardLists) {
        this.rewardLists = rewardLists;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list comes first and the count second, in the same order the Parcel constructor
        // reads them.
        dest.writeTypedList(rewardLists);
        dest.writeInt(rewardCount);
    }
}
