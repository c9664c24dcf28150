package com.elnoren.mobile.contacts.event;

/**
 * EventBus event: Posted when a friend's shown data (name, relation) changes.
 */
public class FriendInfoChangedEvent {
}
