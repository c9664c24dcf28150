package com.elnoren.mobile.chat.holder;

/**
 * The Messages tab was double-tapped: the list goes to the next unread conversation.
 */
public class MessageIconDoubleClickEvent {
}
