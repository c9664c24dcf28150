package com.elnoren.mobile.chat.event;

/**
 * The group chats known to belong to groups were updated.
 */
public class GroupChatUpdateEvent {
}
