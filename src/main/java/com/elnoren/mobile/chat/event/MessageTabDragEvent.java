package com.elnoren.mobile.chat.event;

/**
 * The unread badge of the Messages tab was dragged away: every conversation is to be read.
 */
public class MessageTabDragEvent {
}
