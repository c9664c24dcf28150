package com.elnoren.mobile;

import android.os.Parcelable;

/**
 * An item that can stand on the user's resource shelf (an app, an RSS channel, a catalogue...);
 * screens pass it on in Intents.
 */
public interface IResourceInfo extends Parcelable {
    /** Whether the user may unsubscribe it. */
    boolean canCancelSub();

    int myResourceType();

    String mySiteId();
}
