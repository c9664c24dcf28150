package com.elnoren.fanya.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Shows, on the main thread, the error that a course server answer carries ({"error": ...,
 * "errorMsg": ...}); answers without an error pass silently.
 */
public class CourseResponseHandler {

    public static void handleResponse(Context context, JSONObject json, boolean showLogin) {
        if (context == null || json == null) {
            return;
        }
        String error = json.optString("error");
        if (TextUtils.isEmpty(error)) {
            return;
        }
        String message = json.optString("errorMsg");
        Toast.makeText(context, TextUtils.isEmpty(message) ? error : message, Toast.LENGTH_SHORT).show();
    }

    public static void handle(Context context, JSONObject json, boolean showLogin) {
        handleResponse(context, json, showLogin);
    }
}
