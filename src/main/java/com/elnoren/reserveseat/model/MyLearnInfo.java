/*
 * Holds four int counters and one ReserveInfo, and carries them through a Parcel. The four ints
 * are written and read in a fixed order, with the ReserveInfo last through writeParcelable and
 * readParcelable, so both sides must keep that order. MyLearnInfoCreator, held in CREATOR, calls
 * the Parcel constructor.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLearnInfo implements Parcelable {
    private int readerCountBeyondByMe;
    private int readerCountBeyondMe;
    private int haveAppointmentAtThisMonth;
    private int totalLearningMinutes;
    private ReserveInfo apm;

    /**
     * Reads readerCountBeyondByMe, readerCountBeyondMe, haveAppointmentAtThisMonth,
     * totalLearningMinutes, then apm, in the order writeToParcel uses. All four counters are ints,
     * so swapping the first two on only one side would exchange their values without any error.
     */
    protected MyLearnInfo(Parcel in) {
        readerCountBeyondByMe = in.readInt();
        readerCountBeyondMe = in.readInt();
        haveAppointmentAtThisMonth = in.readInt();
        totalLearningMinutes = in.readInt();
        // The class loader lets readParcelable find the ReserveInfo class whose name was written.
        // If apm was null when written, it is null again here.
        apm = in.readParcelable(ReserveInfo.class.getClassLoader());
    }

    public static final Creator<MyLearnInfo> CREATOR = new MyLearnInfoCreator();

    public int getReaderCountBeyondByMe() {
        return readerCountBeyondByMe;
    }

    public void setReaderCountBeyondByMe(int readerCountBeyondByMe) {
        this.readerCountBeyondByMe = readerCountBeyondByMe;
    }

    public int getReaderCountBeyondMe() {
        return readerCountBeyondMe;
    }

    public void setReaderCountBeyondMe(int readerCountBeyondMe) {
        this.readerCountBeyondMe = readerCountBeyondMe;
    }

    public int getHaveAppointmentAtThisMonth() {
        return haveAppointmentAtThisMonth;
    }

    public void setHaveAppointmentAtThisMonth(int haveAppointmentAtThisMonth) {
        this.haveAppointmentAtThisMonth = haveAppointmentAtThisMonth;
    }

    public int getTotalLearningMinutes() {
        return totalLearningMinutes;
    }

    public void setTotalLearningMinutes(int totalLearningMinutes) {
        this.totalLearningMinutes = totalLearningMinutes;
    }

    public ReserveInfo getApm() {
        return apm;
    }

    public void setApm(ReserveInfo apm) {
        this.apm = apm;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(readerCountBeyondByMe);
        dest.writeInt(readerCountBeyondMe);
        dest.writeInt(haveAppointmentAtThisMonth);
        dest.writeInt(totalLearningMinutes);
        // Written last, after the fixed-size ints, as a class name followed by ReserveInfo's own
        // fields.
        dest.writeParcelable(apm, flags);
    }

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
