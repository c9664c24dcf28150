/*
 * Parcelable creator for TopicFolderListResult. createFromParcel delegates to createResult, which
 * calls the Parcel constructor. newArray delegates to createResultArray, which returns an empty
 * array of the given size.
 */
package com.elnoren.mobile.group.topic;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicFolderListResultCreator implements Parcelable.Creator<TopicFolderListResult> {
    @Override
    public TopicFolderListResult createFromParcel(Parcel source) {
        return createResult(source);
    }

    @Override
    public TopicFolderListResult[] newArray(int size) {
        return createResultArray(size);
    }

    public TopicFolderListResult createResult(Parcel source) {
        return new TopicFolderListResult(source);
    }

    public TopicFolderListResult[] createResultArray(int size) {
        return new TopicFolderListResult[size];
    }
}
