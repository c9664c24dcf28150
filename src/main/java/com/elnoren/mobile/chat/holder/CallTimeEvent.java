package com.elnoren.mobile.chat.holder;

/**
 * How long the voice call has run, in milliseconds.
 */
public class CallTimeEvent {
    private final long time;

    public CallTimeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
