package com.elnoren.mobile.chat.holder;

/**
 * The information of a group chat (its group, its circle) was updated.
 */
public class GroupUpdateEvent {
}
