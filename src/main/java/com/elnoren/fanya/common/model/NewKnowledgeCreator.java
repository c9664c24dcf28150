/*
 * Supplies NewKnowledge instances for Android's Parcelable machinery by passing each Parcel to the
 * NewKnowledge(Parcel) constructor, and allocates NewKnowledge arrays of the requested length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class NewKnowledgeCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseNewKnowledge(parcel);
    }

    public Object[] newArray(int i) {
        return newNewKnowledgeArray(i);
    }

    public NewKnowledge parseNewKnowledge(Parcel parcel) {
        return new NewKnowledge(parcel);
    }

    public NewKnowledge[] newNewKnowledgeArray(int i) {
        return new NewKnowledge[i];
    }

}
