/*
 * Praise user record that serves its own fields through the ContactPersonInfo accessors: the uid
 * comes from createrUserId, the name and show name from createUserName, the school from
 * schoolName, and the picture falls back to uphoto. Parcel transport covers only the four local
 * fields. Equality needs both the superclass check and a matching createrUserId.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.contacts.ContactPersonInfo;

public class NotePraiseUser extends ContactPersonInfo {

    private int createrUserId;
    private String createUserName;
    private String uphoto;
    private String schoolName;

    @Override
    public String getUid() {
        // Decimal text of the id; for example 42 gives "42", and an unset id gives "0".
        return "" + createrUserId;
    }

    @Override
    public String getName() {
        return createUserName;

    }

    @Override
    public String getShowName() {
        return createUserName;
    }

    @Override
    public String getPic() {
        // When the inherited picture is empty it is overwritten with uphoto, so this getter
        // changes state and later calls return the stored value.
        if (TextUtils.isEmpty(super.getPic()))
            super.setPic(uphoto);
        return super.getPic();
    }

    public NotePraiseUser() {
    }

    public int getCreaterUserId() {
        return createrUserId;
    }

    public void setCreaterUserId(int createrUserId) {
        this.createrUserId = createrUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getUphoto() {
        return uphoto;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public String getSchoolname() {
        return schoolName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes no superclass data; the Parcel constructor reads these four values back in this
        // order.
        dest.writeInt(this.createrUserId);
        dest.writeString(this.createUserName);
        dest.writeString(this.uphoto);
        dest.writeString(this.schoolName);
    }

    protected NotePraiseUser(Parcel in) {
        this.createrUserId = in.readInt();
        this.createUserName = in.readString();
        this.uphoto = in.readString();
        this.schoolName = in.readString();
    }

    public static final Parcelable.Creator<NotePraiseUser> CREATOR = new NotePraiseUserCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        // Inherited fields must also match before the id is compared.
        if (!super.equals(o)) {
            return false;
        }

        NotePraiseUser praiseUserInfo = (NotePraiseUser) o;

        return createrUserId == praiseUserInfo.createrUserId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The usual 31-based combination: a super hash of 7 and an id of 5 give 31*7+5 = 222.
        result = 31 * result + createrUserId;
        return result;
    }
}
