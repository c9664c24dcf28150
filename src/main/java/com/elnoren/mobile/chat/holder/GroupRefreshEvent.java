package com.elnoren.mobile.chat.holder;

/**
 * The chat groups changed (one was left or removed).
 */
public class GroupRefreshEvent {
}
