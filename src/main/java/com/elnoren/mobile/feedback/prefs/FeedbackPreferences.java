package com.elnoren.mobile.feedback.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The feedback screen's saved state, in the "gartetor" preferences: the id of the last message
 * loaded from the server, the unread count and the count sent with the next sync.
 */
public class FeedbackPreferences {
    static final String PREFS_NAME = "gartetor";
    static final String KEY_LAST_LOAD_ID = "feedback_last_load_id";
    static final String KEY_UNREAD_COUNT = "feedback_unread_count";
    static final String KEY_FEEDBACK_COUNT = "feedback_count";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLastLoadId(Context context, String lastLoadId) {
        prefs(context).edit().putString(KEY_LAST_LOAD_ID, lastLoadId).commit();
    }

    public static String getLastLoadId(Context context) {
        return prefs(context).getString(KEY_LAST_LOAD_ID, "0");
    }

    public static void setUnreadCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_UNREAD_COUNT, count).commit();
    }

    public static int getFeedbackCount(Context context) {
        return prefs(context).getInt(KEY_FEEDBACK_COUNT, 0);
    }

    public static void setFeedbackCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_FEEDBACK_COUNT, count).commit();
    }
}
