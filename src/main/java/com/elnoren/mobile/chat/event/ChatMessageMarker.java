package com.elnoren.mobile.chat.event;

/**
 * Posted when a message's content changed (a voice downloaded, played), so the chat list redraws.
 */
public class ChatMessageMarker {
}
