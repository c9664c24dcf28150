package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator that delegates to UserStatisData's Parcel constructor.
 */
final class UserStatisDataCreator implements Parcelable.Creator<UserStatisData> {

    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public UserStatisData createFromParcel(Parcel source) {
        return createUserStatisData(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public UserStatisData[] newArray(int size) {
        return createUserStatisDataArray(size);
    }

    public UserStatisData createUserStatisData(Parcel source){
        // The fields must be read in the same order the writer used.
        return new UserStatisData(source);
    }

    public UserStatisData[] createUserStatisDataArray(int size) {
        // Every entry starts as null.
        return new UserStatisData[size];
    }

}
