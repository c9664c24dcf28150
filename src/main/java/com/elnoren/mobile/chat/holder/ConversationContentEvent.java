package com.elnoren.mobile.chat.holder;

/**
 * The content of the conversation list (names, pictures) was built.
 */
public class ConversationContentEvent {
}
