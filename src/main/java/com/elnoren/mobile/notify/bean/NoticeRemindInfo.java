/*
 * A Parcelable holding reminder settings: two int fields for SMS and email reminders and a long
 * for the send time. The fields are written to a Parcel in a fixed order and read back in that
 * same order.
 */
package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeRemindInfo implements Parcelable {
    /**
     * 是否发送短信提醒
     */
    private int send_msg_sms;
    /**
     * 是否发送邮件提醒
     */
    private int send_msg_email;
    /**
     * 发送提醒的时间
     */
    private long send_msg_time;

    public NoticeRemindInfo() {
    }

    public int getSend_msg_sms() {
        return send_msg_sms;
    }

    public void setSend_msg_sms(int send_msg_sms) {
        this.send_msg_sms = send_msg_sms;
    }

    public int getSend_msg_email() {
        return send_msg_email;
    }

    public void setSend_msg_email(int send_msg_email) {
        this.send_msg_email = send_msg_email;
    }

    public long getSend_msg_time() {
        return send_msg_time;
    }

    public void setSend_msg_time(long send_msg_time) {
        this.send_msg_time = send_msg_time;
    }

    /**
     * The read order must match writeToParcel exactly: int, int, then long. Any mismatch shifts
     * every later value.
     */
    protected NoticeRemindInfo(Parcel in) {
        this.send_msg_sms = in.readInt();
        this.send_msg_email = in.readInt();
        this.send_msg_time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes sms, then email, then time. Adding a field means appending it here and in the
        // Parcel constructor at the same position.
        dest.writeInt(this.send_msg_sms);
        dest.writeInt(this.send_msg_email);
        dest.writeLong(this.send_msg_time);
    }

    /**
     * Unmarshalling goes through NoticeRemindInfoCreator, which calls the protected constructor.
     */
    public static final Parcelable.Creator<NoticeRemindInfo> CREATOR = new NoticeRemindInfoCreator();
}
