package com.elnoren.mobile.chat.event;

/**
 * Asks the main screen to mark every conversation read.
 */
public class ClearAllUnreadEvent {
}
