package com.elnoren.mobile.contacts.event;

/**
 * EventBus event: Posted after the friend list (followed people) changes.
 */
public class ContactListEvent {
}
