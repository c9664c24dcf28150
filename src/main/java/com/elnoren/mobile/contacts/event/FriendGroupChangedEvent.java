package com.elnoren.mobile.contacts.event;

/**
 * EventBus event: Posted after the friend groups change.
 */
public class FriendGroupChangedEvent {
}
