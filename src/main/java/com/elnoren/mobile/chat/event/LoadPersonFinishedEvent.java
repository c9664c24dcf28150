package com.elnoren.mobile.chat.event;

/**
 * The contacts of the chat were loaded.
 */
public class LoadPersonFinishedEvent {
}
