/*
 * Wraps a single UserAuth as a Parcelable, writing and reading only that nested object.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * topic权限对象
 */
public class TopicAuth implements Parcelable {
    private UserAuth userAuth;

    /**
     * The sole constructor reads from a Parcel; there is no no-argument constructor.
     */
    protected TopicAuth(Parcel in) {
        userAuth = in.readParcelable(UserAuth.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userAuth, flags);
    }

    public static final Creator<TopicAuth> CREATOR = new TopicAuthCreator();

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }
}
