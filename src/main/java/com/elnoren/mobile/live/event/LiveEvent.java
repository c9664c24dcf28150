package com.elnoren.mobile.live.event;

/**
 * Posted on the EventBus when the live player changes its window (full screen, or controls
 * toggled), so that screens around it can react.
 */
public class LiveEvent {
}
