package com.elnoren.mobile.chat.holder;

/**
 * A conversation's information (name, picture) was updated.
 */
public class ConversationUpdateEvent {
}
