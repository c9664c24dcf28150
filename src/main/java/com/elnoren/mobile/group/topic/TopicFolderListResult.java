/*
 * Parcelable result of a topic folder list request, holding a result code, a folder list, a
 * message and an error message. The parcel constructor and writeToParcel must keep one field
 * order, result, data, message, errorMsg, or values land in the wrong fields.
 */
package com.elnoren.mobile.group.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.TopicFolder;

import java.util.List;

public class TopicFolderListResult implements Parcelable {
    protected TopicFolderListResult(Parcel in) {
        result = in.readInt();
        // Read with TopicFolder's creator to match writeTypedList; a null list written comes back
        // as null.
        data = in.createTypedArrayList(TopicFolder.CREATOR);
        message = in.readString();
        errorMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeTypedList(data);
        dest.writeString(message);
        dest.writeString(errorMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Creator<TopicFolderListResult> CREATOR = new TopicFolderListResultCreator();

    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<TopicFolder> getData() {
        return data;
    }

    public void setData(List<TopicFolder> data) {
        this.data = data;
    }

    private int result;

    private String message;

    private String errorMsg;

    private List<TopicFolder> data;
}
