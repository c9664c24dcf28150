package com.elnoren.mobile.contacts.event;

/**
 * EventBus event: Posted after the person groups or their members change.
 */
public class ContactsChangedEvent {
}
