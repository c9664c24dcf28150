package com.elnoren.mobile.chat.holder;

/**
 * The chat's input area changed size, so the message list is laid out again.
 */
public class ChatInputChangedEvent {
}
