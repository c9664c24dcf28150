package com.elnoren.mobile.chat.holder;

import android.content.Context;

/**
 * A red packet was tapped in the screen that is to open it.
 */
public class RedPacketOpenEvent {
    private final Context activity;
    private final String redPacketId;

    public RedPacketOpenEvent(Context activity, String redPacketId) {
        this.activity = activity;
        this.redPacketId = redPacketId;
    }

    public Context getActivity() {
        return activity;
    }

    public String getRedPacketId() {
        return redPacketId;
    }
}
