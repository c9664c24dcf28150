/*
 * Wraps one ChattingActivity reference in a final field set once by the constructor.
 */
package com.elnoren.mobile.chat.holder;

import com.elnoren.mobile.chat.ui.ChattingActivity;

/**
 * A chat screen opened.
 */
public class ChattingActivityEvent {
    /**
     * Any holder of the event keeps this activity reachable.
     */
    private final ChattingActivity activity;

    public ChattingActivityEvent(ChattingActivity activity) {
        this.activity = activity;
    }

    public ChattingActivity getActivity() {
        return activity;
    }
}
