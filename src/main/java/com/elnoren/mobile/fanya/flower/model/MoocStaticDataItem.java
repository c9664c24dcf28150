/*
 * Holds one petal score record of a member: id, type, score, added score, user and class. It
 * passes across Android components as a Parcelable. Instances are built empty and filled through
 * the setters, or rebuilt from a Parcel, which reads the four ints before the two strings, exactly
 * as writeToParcel writes them.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One petal (score type) of a member of a course class: its score and the score added to it.
 */
public class MoocStaticDataItem implements Parcelable {

    public static final Parcelable.Creator<MoocStaticDataItem> CREATOR = new MoocStaticDataItemCreator();

    private int id;
    private int type;
    private int score;
    private int addScore;
    private String uid;
    private String classId;

    /**
     * Used when a record is filled field by field through the setters.
     */
    public MoocStaticDataItem() {
    }

    /**
     * The order must mirror writeToParcel. Reading a string where an int was written would shift
     * every later field.
     */
    MoocStaticDataItem(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        score = in.readInt();
        addScore = in.readInt();
        uid = in.readString();
        classId = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAddScore(int addScore) {
        this.addScore = addScore;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(score);
        dest.writeInt(addScore);
        dest.writeString(uid);
        dest.writeString(classId);
    }
}
