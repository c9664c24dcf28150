/*
 * Unmarshals Attachment objects for Android's Parcelable machinery; each untyped override
 * delegates to a typed helper, so reading happens in Attachment(Parcel) and arrays come back as
 * Attachment[].
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachmentCreator implements Parcelable.Creator {

    public Attachment createAttachment(Parcel parcel) {
        return new Attachment(parcel);
    }

    public Attachment[] createAttachmentArray(int i) {
        return new Attachment[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createAttachment(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.createAttachmentArray(i);
    }
}
