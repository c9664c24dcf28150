/*
 * Sets the recording window's voice level to each message's what value halved; what 7 gives level
 * 3 through integer division.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Handler;
import android.os.Message;

class VoiceLevelHandler extends Handler {
    final ChattingActivity activity;

    VoiceLevelHandler(ChattingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.voiceRcdWindow.setVoiceLevel(msg.what / 2);
    }
}
