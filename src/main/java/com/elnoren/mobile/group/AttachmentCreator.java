/*
 * Implements Parcelable.Creator for Attachment: createFromParcel builds an Attachment from its
 * Parcel constructor, and newArray returns an Attachment array of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachmentCreator
        implements Parcelable.Creator {
    AttachmentCreator() {
    }

    public Attachment createAttachment(Parcel parcel) {
        return new Attachment(parcel);
    }

    public Attachment[] createAttachmentArray(int i) {
        return new Attachment[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return createAttachment(parcel);
    }

    public Object[] newArray(int i) {
        return createAttachmentArray(i);
    }
}
