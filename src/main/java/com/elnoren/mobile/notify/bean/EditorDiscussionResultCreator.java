/*
 * A raw Parcelable.Creator for EditorDiscussionResult. The untyped createFromParcel and newArray
 * delegate to typed helpers, which call the Parcel constructor or allocate an array of the
 * requested size.
 */
package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class EditorDiscussionResultCreator
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createEditorDiscussionResult(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newEditorDiscussionResultArray(size);
    }

    public EditorDiscussionResult createEditorDiscussionResult(Parcel in) {
        return new EditorDiscussionResult (in);
    }

    public EditorDiscussionResult[] newEditorDiscussionResultArray(int size) {
        return new EditorDiscussionResult[size];
    }
}
