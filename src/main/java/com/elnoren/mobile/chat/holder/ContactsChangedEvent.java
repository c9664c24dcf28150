package com.elnoren.mobile.chat.holder;

/**
 * The persons of the conversations were loaded: the lists show their names.
 */
public class ContactsChangedEvent extends PersonLoadedEvent {
}
