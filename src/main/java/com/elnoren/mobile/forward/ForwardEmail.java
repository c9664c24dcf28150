/*
 * Carries an email to forward as a Parcelable: a subject, a body and three recipient address
 * arrays, each with a getter and a setter.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邮件转发参数
 */

public class ForwardEmail implements Parcelable {
    String subject;//标题
    String content;//正文
    String[] addressRecievers;//收件人
    String[] addressCopyTos;//抄送
    String[] addressSecretTo;//密送

    public String[] getAddressCopyTos() {
        return addressCopyTos;
    }

    public void setAddressCopyTos(String[] addressCopyTos) {
        this.addressCopyTos = addressCopyTos;
    }

    public String[] getAddressRecievers() {
        return addressRecievers;
    }

    public void setAddressRecievers(String[] addressRecievers) {
        this.addressRecievers = addressRecievers;
    }

    public String[] getAddressSecretTo() {
        return addressSecretTo;
    }

    public void setAddressSecretTo(String[] addressSecretTo) {
        this.addressSecretTo = addressSecretTo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor, which reads subject, content, then the
     * three arrays in this same order. A null array is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subject);
        dest.writeString(this.content);
        dest.writeStringArray(this.addressRecievers);
        dest.writeStringArray(this.addressCopyTos);
        dest.writeStringArray(this.addressSecretTo);
    }

    public ForwardEmail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel carries no field
     * names.
     */
    protected ForwardEmail(Parcel in) {
        this.subject = in.readString();
        this.content = in.readString();
        this.addressRecievers = in.createStringArray();
        this.addressCopyTos = in.createStringArray();
        this.addressSecretTo = in.createStringArray();
    }

    /**
     * Rebuilds instances from a Parcel. The work is done by ForwardEmailCreator.
     */
    public static final Parcelable.Creator<ForwardEmail> CREATOR = new ForwardEmailCreator();
}
