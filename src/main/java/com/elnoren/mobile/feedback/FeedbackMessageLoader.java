/*
 * Off the UI thread, fetches the feedback messages newer than the last loaded id and stores each
 * through the activity. When new messages arrive, the newest id is remembered in activity.deviceId
 * and preferences, and the activity reloads its list. Handler message 1 reports nothing new and
 * message 2 reports any exception. Without an exception, updateState then receives the newest id,
 * or else the stored feedback count.
 */
package com.elnoren.mobile.feedback;

import java.net.URLEncoder;

import android.util.Log;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.feedback.prefs.FeedbackPreferences;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.AppConfig;

import java.util.List;

class FeedbackMessageLoader implements Runnable {
    final FeedbackActivity activity;
    FeedbackMessageLoader(final FeedbackActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            int lastFeedbackId = 0;
            final SessionManager sessionManager = SessionManager.getInstance(activity);
            final UserInfo user = sessionManager.getCurrentUser();
            final boolean isLoggedIn = sessionManager.isLoggedIn();
            // Logged-in users are asked for by user id, anonymous ones by the ssid the server
            // handed out with their first message; lastId is the last message already stored.
            String lastId = activity.deviceId == null || activity.deviceId.trim().isEmpty()
                    ? "0" : activity.deviceId;
            // Each value is URL-encoded; a logged-out user sends an empty uid and relies on the
            // ssid.
            final String feedbackQueryUrl = AppUrls.FEEDBACK_LIST_URL
                    + "?uid=" + (isLoggedIn ? URLEncoder.encode(user.getId(), "UTF-8") : "")
                    + "&ssid=" + URLEncoder.encode(activity.ssid == null ? "" : activity.ssid, "UTF-8")
                    + "&lastId=" + URLEncoder.encode(lastId, "UTF-8")
                    + "&productId=" + AppConfig.productId;
            final List<FeedbackMessage> messages = FeedbackMessageParser
                    .parseFeedbackMessages(feedbackQueryUrl, false);
            if (messages != null && !messages.isEmpty()) {
                for (final FeedbackMessage message : messages) {
                    // Each message is stamped with the current user's name and unit before saving.
                    message.setOwner(user.getName());
                    message.setSchoolId(user.getUnitId());
                    activity.saveMessage(message);
                }

                // The last element's id becomes the new lastId. For example, ids 12, 13, 15 store
                // "15" and reset the unread count to 0. An id of 0 or less changes neither.
                lastFeedbackId = messages.get(messages.size() - 1).getId();
                if (lastFeedbackId > 0) {
                    activity.deviceId = lastFeedbackId + "";
                    Log.d(FeedbackActivity.TAG, "mLastLoadId : " + activity.deviceId);
                    FeedbackPreferences.saveLastLoadId(activity, activity.deviceId);
                    FeedbackPreferences.setUnreadCount(activity, 0);
                }

                activity.loadMessages();
            } else {
                // nothing new
                activity.handler.obtainMessage(1).sendToTarget();
            }

            // updateState prefers the newest loaded id, falls back to the feedback count, and is
            // skipped when both are 0.
            int feedbackCount = activity.getFeedbackCount();
            if (lastFeedbackId > 0) {
                activity.updateState(lastFeedbackId);
            } else if (feedbackCount > 0) {
                activity.updateState(feedbackCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // loading failed
            activity.handler.obtainMessage(2).sendToTarget();
        }
    }
}
