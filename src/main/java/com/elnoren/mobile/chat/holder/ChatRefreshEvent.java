package com.elnoren.mobile.chat.holder;

/**
 * The conversations or their unread counts changed: the lists and badges reload.
 */
public class ChatRefreshEvent {
}
