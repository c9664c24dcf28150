package com.elnoren.mobile.note.event;

/**
 * Posted (sticky) when a note was deleted or changed from its detail screen, so that the lists
 * reload when they next show.
 */
public class NoteRefreshEvent {
}
