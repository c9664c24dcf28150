/*
 * Handles a tap on the floating call bubble. It reopens VoiceCallActivity in a new task, which
 * starting from a non-activity context requires. It then detaches the bubble and nulls the field
 * so hideFloatView and release2 do not remove it again.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.chat.ui.VoiceCallActivity;

class FloatClickListener implements View.OnClickListener {
    final VoiceCallManager voiceCall;

    FloatClickListener(VoiceCallManager voiceCall) {
        this.voiceCall = voiceCall;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(voiceCall.context, VoiceCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        voiceCall.context.startActivity(intent);
        voiceCall.windowManager.removeView(voiceCall.floatView);
        voiceCall.floatView = null;
    }
}
