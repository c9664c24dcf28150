package com.elnoren.mobile.chat.holder;

/**
 * The persons of the group conversations were loaded: the lists show their names.
 */
public class GroupsChangedEvent extends PersonLoadedEvent {
}
