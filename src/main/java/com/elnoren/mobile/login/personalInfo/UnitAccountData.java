/*
 * Parcelable record of a unit account: a name, three openid strings and a certification status,
 * with CERTIFY_STATUS constants 0 to 3 declared for that status. The parcel constructor reads the
 * fields in the same order writeToParcel writes them: four strings, then one int. A new field must
 * go in the same position in both, or every later value would be read into the wrong field.
 * CREATOR is a UnitAccountDataCreator.
 */
package com.elnoren.mobile.login.personalInfo;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitAccountData implements Parcelable {

    private String uname;
    private String openid4;
    private String openid1;
    private String openid2;
    /**是否认证*/
    private int isCertify;

    protected UnitAccountData(Parcel in) {
        uname = in.readString();
        openid4 = in.readString();
        openid1 = in.readString();
        openid2 = in.readString();
        isCertify = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uname);
        dest.writeString(openid4);
        dest.writeString(openid1);
        dest.writeString(openid2);
        dest.writeInt(isCertify);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<UnitAccountData> CREATOR = new UnitAccountDataCreator();

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getOpenid4() {
        return openid4;
    }

    public void setOpenid4(String openid4) {
        this.openid4 = openid4;
    }

    public String getOpenid1() {
        return openid1;
    }

    public void setOpenid1(String openid1) {
        this.openid1 = openid1;
    }

    public String getOpenid2() {
        return openid2;
    }

    public void setOpenid2(String openid2) {
        this.openid2 = openid2;
    }

    public int getIsCertify() {
        return isCertify;
    }

    public void setIsCertify(int isCertify) {
        this.isCertify = isCertify;
    }
    /**未认证*/
    public final static int CERTIFY_STATUS_UNDO = 0;
    /**已认证*/
    public final static int CERTIFY_STATUS_DONE = 1;
    /**认证中*/
    public final static int CERTIFY_STATUS_DOING = 2;
    /**认证失败*/
    public final static int CERTIFY_STATUS_FAIL = 3;
}
