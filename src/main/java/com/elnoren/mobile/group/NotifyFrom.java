package com.elnoren.mobile.group;

/**
 * The screen a topic change comes from, so that the screen itself does not apply it twice.
 */
public enum NotifyFrom {
    TOPICLIST, TOPICBODY, GROUPINFO
}
