package com.elnoren.mobile.chat.holder;

/**
 * The groups known to the chat changed.
 */
public class GroupsChangedEvent {
}
