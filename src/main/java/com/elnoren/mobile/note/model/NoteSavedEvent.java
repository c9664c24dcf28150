package com.elnoren.mobile.note.model;

/**
 * Posted on the bus when a note or topic has been published, so that the feed reloads.
 */
public class NoteSavedEvent {
}
