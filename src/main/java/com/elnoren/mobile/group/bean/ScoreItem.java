/*
 * Parcelable score summary: an int count, two float scores, a double average and a nested
 * ScoreRange holding min and max floats. The outer class writes the range with writeParcelable and
 * reads it with ScoreRange's class loader, so ScoreRange carries its own CREATOR from
 * ScoreRangeCreator. No value here is computed from another; avg_score is stored exactly as set.
 * Reads in the Parcel constructor follow the write order field by field.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreItem implements Parcelable {
    public static final Creator<ScoreItem> CREATOR = new ScoreItemCreator();

    private int total_num;
    private float total_score;
    private float my_score;
    private double avg_score;
    private ScoreRange scoreRange;

    /**
     * Leaves the numbers at zero and scoreRange null until the setters fill them.
     */
    public ScoreItem() {

    }

    protected ScoreItem(Parcel in) {
        total_num = in.readInt();
        total_score = in.readFloat();
        my_score = in.readFloat();
        // avg_score is written as a double while the scores before it are floats; each read must
        // use the matching width, or every later value in the parcel shifts.
        avg_score = in.readDouble();
        // The class loader lets the Parcel locate ScoreRange's CREATOR; a null range written by
        // writeParcelable reads back as null.
        scoreRange = in.readParcelable(ScoreRange.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total_num);
        dest.writeFloat(total_score);
        dest.writeFloat(my_score);
        dest.writeDouble(avg_score);
        dest.writeParcelable(scoreRange, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ScoreRange getScoreRange() {
        return scoreRange;
    }

    public void setScoreRange(ScoreRange scoreRange) {
        this.scoreRange = scoreRange;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public float getTotal_score() {
        return total_score;
    }

    public void setTotal_score(float total_score) {
        this.total_score = total_score;
    }

    public float getMy_score() {
        return my_score;
    }

    public void setMy_score(float my_score) {
        this.my_score = my_score;
    }

    public double getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(double avg_score) {
        this.avg_score = avg_score;
    }


    /**
     * Nested Parcelable min and max pair. Its only constructor takes a Parcel, so instances come
     * from ScoreRangeCreator reading a parcel, and the setters then adjust the values.
     */
    public static class ScoreRange implements Parcelable {


        public static final Creator<ScoreRange> CREATOR = new ScoreRangeCreator();
        private float minscore;
        private float maxscore;

        protected ScoreRange(Parcel in) {
            // Min is read before max, the same order writeToParcel writes them.
            minscore = in.readFloat();
            maxscore = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(minscore);
            dest.writeFloat(maxscore);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public float getMinscore() {
            return minscore;
        }

        public void setMinscore(float minscore) {
            this.minscore = minscore;
        }

        public float getMaxscore() {
            return maxscore;
        }

        public void setMaxscore(float maxscore) {
            this.maxscore = maxscore;
        }
    }

}
