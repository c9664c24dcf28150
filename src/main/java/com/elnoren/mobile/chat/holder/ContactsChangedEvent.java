package com.elnoren.mobile.chat.holder;

/**
 * The contacts known to the chat changed.
 */
public class ContactsChangedEvent {
}
