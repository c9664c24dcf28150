package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's answer to switching the class mode of a course chat: result 1 on success, status 0
 * when class mode is on.
 */
public class ClassTheme implements Parcelable {
    public static final Parcelable.Creator<ClassTheme> CREATOR = new ClassThemeCreator();

    private int result;
    private int status;

    public ClassTheme() {
    }

    ClassTheme(Parcel in) {
        result = in.readInt();
        status = in.readInt();
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeInt(status);
    }
}
