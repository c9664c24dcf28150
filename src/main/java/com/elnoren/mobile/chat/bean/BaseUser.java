/*
 * Holds a uid and a name behind getters and setters, and copies both through a Parcel with uid
 * written and read first.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user named in a chat tip (who received a red packet, who joined...).
 */
public class BaseUser implements Parcelable {
    public static final Parcelable.Creator<BaseUser> CREATOR = new BaseUserCreator();

    private String uid;
    private String name;

    public BaseUser() {
    }

    /**
     * Reads uid then name, the order writeToParcel uses; because both are strings, a swap would go
     * unnoticed at runtime and exchange the two values.
     */
    BaseUser(Parcel in) {
        uid = in.readString();
        name = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
    }
}
