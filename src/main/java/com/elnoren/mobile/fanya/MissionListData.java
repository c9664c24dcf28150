/*
 * Pairs a MissionGroup with its list of Attachment missions and carries both between components as
 * a Parcelable, the group through writeParcelable and the list through writeList.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.group.Attachment;

import java.util.ArrayList;
import java.util.List;

public class MissionListData implements Parcelable {

    public static final Creator<MissionListData> CREATOR = new MissionListDataCreator();

    private MissionGroup missionGroup;

    private List<Attachment> missionList;

    public MissionGroup getMissionGroup() {
        return missionGroup;
    }

    public void setMissionGroup(MissionGroup missionGroup) {
        this.missionGroup = missionGroup;
    }

    public List<Attachment> getMissionList() {
        return missionList;
    }

    public void setMissionList(List<Attachment> missionList) {
        this.missionList = missionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.missionGroup, flags);
        // writeList stores each element through Parcel.writeValue, so each Attachment must be a
        // type Parcel can write.
        dest.writeList(this.missionList);
    }

    public MissionListData() {
    }

    protected MissionListData(Parcel in) {
        // Read in write order; the class loaders let the Parcel find the MissionGroup and
        // Attachment classes.
        this.missionGroup = in.readParcelable(MissionGroup.class.getClassLoader());
        // The restored list is always a fresh ArrayList that readList fills.
        this.missionList = new ArrayList<Attachment>();
        in.readList(this.missionList, Attachment.class.getClassLoader());
    }
}
