package com.elnoren.mobile.chat.holder;

/**
 * An @name in a chat message was tapped.
 */
public class AtSpanClickedEvent {
}
