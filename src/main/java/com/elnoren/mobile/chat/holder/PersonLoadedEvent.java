package com.elnoren.mobile.chat.holder;

/**
 * The contacts of the chat were loaded.
 */
public class PersonLoadedEvent {
}
