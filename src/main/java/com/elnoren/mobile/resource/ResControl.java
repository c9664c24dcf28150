/*
 * Parcelable record of nine values: six strings (accountKey, cataName, cataid, loginUrl,
 * otherConfig, usable) and three ints (available, loginId, needLogin). Each has a plain getter and
 * setter. Parceling writes and reads the fields in declaration order. equals and hashCode cover
 * the same nine fields, so instances compare by value and can serve as hash keys.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class ResControl implements Parcelable {


    private String accountKey;

    private int available;

    private String cataName;

    private String cataid;

    private int loginId;

    private String loginUrl;

    private int needLogin;

    private String otherConfig;

    private String usable;

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public void setOtherConfig(String otherConfig) {
        this.otherConfig = otherConfig;
    }

    public void setUsable(String usable) {
        this.usable = usable;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public int getAvailable() {
        return available;
    }

    public String getCataName() {
        return cataName;
    }

    public String getCataid() {
        return cataid;
    }

    public int getLoginId() {
        return loginId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public String getOtherConfig() {
        return otherConfig;
    }

    public String getUsable() {
        return usable;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes the fields in declaration order, mixing writeString and writeInt. A new field has to
     * be added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountKey);
        dest.writeInt(this.available);
        dest.writeString(this.cataName);
        dest.writeString(this.cataid);
        dest.writeInt(this.loginId);
        dest.writeString(this.loginUrl);
        dest.writeInt(this.needLogin);
        dest.writeString(this.otherConfig);
        dest.writeString(this.usable);
    }

    public ResControl() {
    }

    /**
     * Must mirror writeToParcel step for step. Reading an int where a string was written would
     * shift every later field and corrupt the object.
     */
    protected ResControl(Parcel in) {
        this.accountKey = in.readString();
        this.available = in.readInt();
        this.cataName = in.readString();
        this.cataid = in.readString();
        this.loginId = in.readInt();
        this.loginUrl = in.readString();
        this.needLogin = in.readInt();
        this.otherConfig = in.readString();
        this.usable = in.readString();
    }

    /**
     * Parcel unmarshalling looks up this public static field by the name CREATOR to rebuild
     * ResControl instances.
     */
    public static final Parcelable.Creator<ResControl> CREATOR = new ResControlCreator();

    /**
     * Equal only when both objects have exactly the same runtime class, so a subclass never equals
     * a ResControl. All three ints must match, and every string must be equal by equals, with two
     * nulls counting as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResControl that = (ResControl) o;

        if (available != that.available) return false;
        if (loginId != that.loginId) return false;
        if (needLogin != that.needLogin) return false;
        if (accountKey != null ? !accountKey.equals(that.accountKey) : that.accountKey != null)
            return false;
        if (cataName != null ? !cataName.equals(that.cataName) : that.cataName != null)
            return false;
        if (cataid != null ? !cataid.equals(that.cataid) : that.cataid != null) return false;
        if (loginUrl != null ? !loginUrl.equals(that.loginUrl) : that.loginUrl != null)
            return false;
        if (otherConfig != null ? !otherConfig.equals(that.otherConfig) : that.otherConfig != null)
            return false;
        return usable != null ? usable.equals(that.usable) : that.usable == null;
    }

    /**
     * Uses the 31-multiplier chain over the same nine fields as equals, with a null string adding
     * 0, so equal objects always hash alike. Example: with all strings null, available=1 and the
     * other ints 0, that 1 is multiplied by 31 seven more times. This gives 27512614111, which
     * wraps in int arithmetic to 1742810335.
     */
    @Override
    public int hashCode() {
        int result = accountKey != null ? accountKey.hashCode() : 0;
        result = 31 * result + available;
        result = 31 * result + (cataName != null ? cataName.hashCode() : 0);
        result = 31 * result + (cataid != null ? cataid.hashCode() : 0);
        result = 31 * result + loginId;
        result = 31 * result + (loginUrl != null ? loginUrl.hashCode() : 0);
        result = 31 * result + needLogin;
        result = 31 * result + (otherConfig != null ? otherConfig.hashCode() : 0);
        result = 31 * result + (usable != null ? usable.hashCode() : 0);
        return result;
    }
}
