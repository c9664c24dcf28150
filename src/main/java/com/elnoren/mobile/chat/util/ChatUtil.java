/*
 * Opens VoiceCallActivity for an outgoing call; startVoiceChat only forwards to startVoiceCall.
 */
package com.elnoren.mobile.chat.util;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.chat.ui.VoiceCallActivity;

/**
 * Starts a voice call to a user.
 */
public class ChatUtil {

    private ChatUtil() {
    }

    public static void startVoiceCall(Activity activity, String username) {
        // With isComingCall false, the screen prepares an outgoing call to username. An empty
        // username makes it show the call in progress or close.
        activity.startActivity(new Intent(activity, VoiceCallActivity.class)
                .putExtra("username", username)
                .putExtra("isComingCall", false));
    }

    public static void startVoiceChat(Activity activity, String username) {
        startVoiceCall(activity, username);
    }
}
