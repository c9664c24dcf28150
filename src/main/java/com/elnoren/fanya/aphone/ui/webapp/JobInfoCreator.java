/*
 * Parcelable.Creator for JobInfo: createFromParcel() reads through JobInfo's Parcel constructor,
 * and newArray() returns an array of the requested size with every slot null.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.os.Parcel;
import android.os.Parcelable;

final class JobInfoCreator implements Parcelable.Creator<JobInfo> {

    @Override
    public JobInfo createFromParcel(Parcel source) {
        return parseJobInfo(source);
    }

    @Override
    public JobInfo[] newArray(int size) {
        return newJobInfoArray(size);
    }

    public JobInfo parseJobInfo(Parcel parcel) {
        return new JobInfo(parcel);
    }

    public JobInfo[] newJobInfoArray(int size) {
        return new JobInfo[size];
    }
}
