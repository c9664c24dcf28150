/*
 * Carries a list of PetalStandardValueItem entries, an int and a version string between Android
 * components by flattening them into a Parcel. The CREATOR rebuilds the object through the
 * protected Parcel constructor, which reads the fields in the same order that writeToParcel wrote
 * them.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.resource.flower.PetalStandardValueItem;

import java.util.List;

public class MoocFlowerConfig implements Parcelable {
    public static final Creator<MoocFlowerConfig> CREATOR = new MoocFlowerConfigCreator();
    private List<PetalStandardValueItem> scoreStatus;
    private int loadResult;
    private String version;




    public MoocFlowerConfig() {
    }

    /**
     * Reads the list, then the int, then the string, matching writeToParcel. A Parcel carries no
     * field names, so swapping the order in only one of the two methods would misread every later
     * value. A null list written by writeTypedList comes back as null here.
     */
    protected MoocFlowerConfig(Parcel in) {
        scoreStatus = in.createTypedArrayList(PetalStandardValueItem.CREATOR);
        loadResult = in.readInt();
        version = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(scoreStatus);
        dest.writeInt(loadResult);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PetalStandardValueItem> getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(List<PetalStandardValueItem> scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public int getLoadResult() {
        return loadResult;
    }

    public void setLoadResult(int loadResult) {
        this.loadResult = loadResult;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
