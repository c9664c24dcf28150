/*
 * Groups three permission objects for a user, one of them for replies and scoring, and parcels
 * them as nested Parcelables. The Parcel constructor reads them in the same order writeToParcel
 * writes them, and each uses its own class's loader.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAuth implements Parcelable {

    private OperationAuth operationAuth;
    private GroupAuth groupAuth;
    private ReplyAuth replyAuth;//回复评分权限

    public UserAuth() {
    }

    /**
     * The field order must match writeToParcel, or each permission object would be rebuilt from
     * another one's data.
     */
    public UserAuth(Parcel in) {
        operationAuth = in.readParcelable(OperationAuth.class.getClassLoader());
        groupAuth = in.readParcelable(GroupAuth.class.getClassLoader());
        replyAuth = in.readParcelable(ReplyAuth.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written with its class name, so a null field comes back as null.
        dest.writeParcelable(operationAuth, flags);
        dest.writeParcelable(groupAuth, flags);
        dest.writeParcelable(replyAuth, flags);
    }

    public static final Parcelable.Creator<UserAuth> CREATOR = new UserAuthCreator();

    public ReplyAuth getReplyAuth() {
        return replyAuth;
    }

    public void setReplyAuth(ReplyAuth replyAuth) {
        this.replyAuth = replyAuth;
    }

    public OperationAuth getOperationAuth() {
        return operationAuth;
    }

    public void setOperationAuth(OperationAuth operationAuth) {
        this.operationAuth = operationAuth;
    }

    public GroupAuth getGroupAuth() {
        return groupAuth;
    }

    public void setGroupAuth(GroupAuth groupAuth) {
        this.groupAuth = groupAuth;
    }
}
