/*
 * Carries a Context, a live URL, an AttChatCourse and an int status as final fields, set once in
 * the constructor and read through getters.
 */
package com.elnoren.mobile.chat.holder;

import android.content.Context;
import com.elnoren.mobile.chat.AttChatCourse;

/**
 * A live broadcast card was tapped in the screen that is to open it.
 */
public class ChatLiveEvent {
    /**
     * A long-lived reference to the event keeps this Context reachable.
     */
    private final Context activity;
    private final String liveUrl;
    private final AttChatCourse live;
    private final int liveStatus;

    public ChatLiveEvent(Context activity, String liveUrl, AttChatCourse live, int liveStatus) {
        this.activity = activity;
        this.liveUrl = liveUrl;
        this.live = live;
        this.liveStatus = liveStatus;
    }

    public Context getActivity() {
        return activity;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public AttChatCourse getLive() {
        return live;
    }

    public int getLiveStatus() {
        return liveStatus;
    }
}
