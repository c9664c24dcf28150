package com.elnoren.mobile.feedback.data;

import android.content.Context;

import com.elnoren.mobile.feedback.prefs.FeedbackPreferences;

/**
 * Reads and writes the feedback sync state for the feedback screen.
 */
public class FeedbackHelper {

    /** The id of the last message loaded from the server, sent with the next load. */
    public static String getDeviceId(Context context) {
        return FeedbackPreferences.getLastLoadId(context);
    }

    public static int getFeedbackCount(Context context) {
        return FeedbackPreferences.getFeedbackCount(context);
    }

    public static void updateState(Context context, int count) {
        FeedbackPreferences.setFeedbackCount(context, count);
    }
}
