package com.elnoren.mobile.chat.event;

/**
 * The Messages tab was tapped again while shown.
 */
public class MessageTabReselectedEvent {
}
