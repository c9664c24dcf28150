/*
 * Holds one selected member, which can be a person, a department or a group, and passes it between
 * components as a Parcelable. The member kind is kept as a plain int in memberType; the enum lists
 * the three kinds, but the stored value is not typed by it here.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.Group;

/*
* 所选成员
* */
public class ChooseMember implements Parcelable {

    /**
     * Reads in the same order writeToParcel writes: type, person, department, group, so a change
     * on one side must be mirrored on the other. Each object is read with the class loader of its
     * expected type, and an object written as null comes back as null.
     */
    protected ChooseMember(Parcel in) {
        memberType = in.readInt();
        personal = in.readParcelable(ContactPersonInfo.class.getClassLoader());
        department = in.readParcelable(ContactsDepartmentInfo.class.getClassLoader());
        group = in.readParcelable(Group.class.getClassLoader());
    }

    public ChooseMember() {

    }

    public enum MEMBER_TYPE {

        PERSONAL,//个人

        DEPARTMENT,//部门

        GROUP,//群组

    }

    public static final Creator<ChooseMember> CREATOR = new ChooseMemberCreator();

    private int memberType;//成员类型

    private ContactPersonInfo personal;//个人

    private ContactsDepartmentInfo department;//部门

    private Group group;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(memberType);
        dest.writeParcelable(personal, flags);
        dest.writeParcelable(department, flags);
        dest.writeParcelable(group, flags);
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public ContactPersonInfo getPersonal() {
        return personal;
    }

    public void setPersonal(ContactPersonInfo personal) {
        this.personal = personal;
    }

    public ContactsDepartmentInfo getDepartment() {
        return department;
    }

    public void setDepartment(ContactsDepartmentInfo department) {
        this.department = department;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
