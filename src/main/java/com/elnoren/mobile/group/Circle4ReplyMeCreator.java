/*
 * Implements Parcelable.Creator for Circle4ReplyMe: it restores each object through the
 * Circle4ReplyMe Parcel constructor and allocates arrays of that type, and the untyped interface
 * methods delegate to these helpers.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Circle4ReplyMeCreator
        implements Parcelable.Creator {
    Circle4ReplyMeCreator() {
    }

    public Circle4ReplyMe createCircle4ReplyMe(Parcel parcel) {
        return new Circle4ReplyMe(parcel);
    }

    public Circle4ReplyMe[] createCircle4ReplyMeArray(int i) {
        return new Circle4ReplyMe[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return createCircle4ReplyMe(parcel);
    }

    public Object[] newArray(int i) {
        return createCircle4ReplyMeArray(i);
    }
}
