package com.elnoren.mobile.chat.event;

/**
 * How long the voice being recorded has run, in milliseconds.
 */
public class RecordVoiceTimeEvent {
    private final long time;

    public RecordVoiceTimeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
