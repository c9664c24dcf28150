package com.elnoren.mobile;

/**
 * An item that can stand on the user's resource shelf (an RSS channel, a catalogue...).
 */
public interface IResourceInfo {
    /** Whether the user may unsubscribe it. */
    boolean canCancelSub();

    int myResourceType();

    String mySiteId();
}
