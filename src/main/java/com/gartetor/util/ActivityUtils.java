/*
 * Turns screen happenings into one-line log entries tagged "usage" through a single helper, event,
 * which adds an optional label and the current user's id. The public methods are thin names over
 * fixed event names, several sharing one name, plus a few screen helpers for finishing, the soft
 * keyboard and a scan beep that also logs an event.
 */
package com.gartetor.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gartetor.statistics.UserInfoProvider;

/**
 * Usage events of the screens (what was opened, subscribed, scanned...), for the app's usage
 * statistics: each is logged under the tag "usage" with the user that UserInfoProvider names;
 * and a few screen chores (closing a screen, the soft keyboard, the scan beep).
 */
public class ActivityUtils {

    private static final String TAG = "usage";

    /** Logs one usage event, with its label and the current user when there are any. */
    static void event(Context context, String name, String label) {
        String user = null;
        UserInfoProvider provider = UserInfoProvider.getProvider();
        // No provider, no context or a RuntimeException from getUserId each leave user null, so
        // the entry is still logged, just without the user.
        if (provider != null && context != null) {
            try {
                user = provider.getUserId(context);
            } catch (RuntimeException e) {
                user = null;
            }
        }
        // For name "book_opened", label "q" and user "7" the line is "book_opened q user=7"; with
        // both null it is just "book_opened".
        Log.i(TAG, name + (label != null ? " " + label : "") + (user != null ? " user=" + user : ""));
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void hideInput(Activity activity) {
        // The keyboard is hidden through the focused view's window; with nothing focused nothing
        // happens.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 ask for a plain toggle, with no forced or implicit show or hide.
            imm.toggleSoftInput(0, 0);
        }
    }

    /** A short beep after a successful scan. */
    public static void playScanFeedback(Context context) {
        // The event is logged before the beep, so it is recorded even when no tone can be made.
        event(context, "scan_feedback", null);
        try {
            // Volume 80 on ToneGenerator's 0 to 100 scale, on the notification stream, for 150 ms.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // A device that cannot make the tone throws a RuntimeException here; the scan goes on
            // without a beep.
            Log.w(TAG, "no beep: " + e);
        }
    }

    public static void afterDownloadStart(Context context) {
        event(context, "download_start", null);
    }

    public static void afterLogin(Context context) {
        event(context, "login", null);
    }

    public static void afterStartActivity(Context context) {
        // afterStartActivity and handleOpenTransition both log "open_page", so the log can't tell
        // them apart.
        event(context, "open_page", null);
    }

    public static void handleCaptureResult(Context context) {
        // handleCaptureResult, logScanResult and onScanResult all log the same "scan_result"
        // entry.
        event(context, "scan_result", null);
    }

    public static void handleOpenTransition(Context context) {
        event(context, "open_page", null);
    }

    public static void logEditMode(Context context) {
        event(context, "edit_mode", null);
    }

    public static void logScanOpen(Context context) {
        event(context, "scan_open", null);
    }

    public static void logScanResult(Context context) {
        event(context, "scan_result", null);
    }

    public static void markSubscriptionChanged(Context context) {
        // markSubscriptionChanged, notifyChanged and notifySubscriptionChanged all log
        // "subscription_changed".
        event(context, "subscription_changed", null);
    }

    public static void notifyChanged(Context context) {
        event(context, "subscription_changed", null);
    }

    public static void notifyChannelAdded(Context context) {
        event(context, "channel_added", null);
    }

    public static void notifyChannelOpened(Context context) {
        event(context, "channel_opened", null);
    }

    public static void notifyShelfChanged(Context context) {
        event(context, "shelf_changed", null);
    }

    public static void notifySubscribed(Context context) {
        event(context, "subscribed", null);
    }

    public static void notifySubscriptionAdded(Context context) {
        event(context, "subscription_added", null);
    }

    public static void notifySubscriptionChanged(Context context) {
        event(context, "subscription_changed", null);
    }

    public static void onAccountBind(Context context) {
        event(context, "account_bind", null);
    }

    public static void onActivityEnd(Context context) {
        // onActivityEnd and onActivityStart log the app-level names "app_end" and "app_start", not
        // page ones.
        event(context, "app_end", null);
    }

    public static void onActivityPause(Context context) {
        // "page_pause" comes from onActivityPause, onPagePause, onPause and unregister;
        // "page_resume" likewise from the matching resume methods and register.
        event(context, "page_pause", null);
    }

    public static void onActivityResume(Context context) {
        event(context, "page_resume", null);
    }

    public static void onActivityStart(Context context) {
        event(context, "app_start", null);
    }

    public static void onBrightnessAdjust(Context context) {
        event(context, "brightness_adjust", null);
    }

    public static void onChannelAdded(Context context) {
        // Same event as notifyChannelAdded.
        event(context, "channel_added", null);
    }

    public static void onCheckUpdate(Context context) {
        event(context, "check_update", null);
    }

    public static void onClearCache(Context context) {
        event(context, "clear_cache", null);
    }

    public static void onIsbnCaptured(Context context) {
        event(context, "isbn_captured", null);
    }

    public static void onLogin(Context context) {
        // Same event as afterLogin.
        event(context, "login", null);
    }

    public static void onLogout(Context context) {
        event(context, "logout", null);
    }

    public static void onPagePause(Context context) {
        event(context, "page_pause", null);
    }

    public static void onPageResume(Context context) {
        event(context, "page_resume", null);
    }

    public static void onPause(Context context) {
        event(context, "page_pause", null);
    }

    public static void onResourceAdded(Context context) {
        event(context, "resource_added", null);
    }

    public static void onResume(Context context) {
        event(context, "page_resume", null);
    }

    public static void onRssChannelOpened(Context context) {
        event(context, "rss_channel_opened", null);
    }

    public static void onScanResult(Context context) {
        event(context, "scan_result", null);
    }

    public static void onSubscribe(Context context) {
        // onSubscribe and recordSubscribe share "subscribe"; notifySubscribed logs a different
        // name, "subscribed".
        event(context, "subscribe", null);
    }

    public static void onUpdateLinkOpened(Context context) {
        event(context, "update_link_opened", null);
    }

    public static void onUserInfoChanged(Context context) {
        event(context, "user_info_changed", null);
    }

    public static void prepareDownload(Context context) {
        // prepareDownload logs "download_prepare" and afterDownloadStart "download_start", so the
        // two steps stay apart in the log.
        event(context, "download_prepare", null);
    }

    public static void recordSubscribe(Context context) {
        event(context, "subscribe", null);
    }

    public static void register(Context context) {
        // register only logs a page resume and unregister a page pause.
        event(context, "page_resume", null);
    }

    public static void unregister(Context context) {
        event(context, "page_pause", null);
    }

    public static void openBookReader(Context context, String query) {
        // The methods from here on pass their text as the entry's label, e.g. openBookReader(ctx,
        // "isbn") logs "book_opened isbn".
        event(context, "book_opened", query);
    }

    public static void openDownloadedVideos(Context context, String pageloc) {
        event(context, "video_downloaded_opened", pageloc);
    }

    public static void openRecommendedVideos(Context context, String pageloc) {
        event(context, "video_recommended_opened", pageloc);
    }

    public static void openVideoChannel(Context context, String pageloc) {
        event(context, "video_channel_opened", pageloc);
    }

    public static void openVideoDownload(Context context, String pageloc) {
        event(context, "video_download_opened", pageloc);
    }

    public static void playAudio(Context context, String pageloc) {
        event(context, "audio_played", pageloc);
    }

    public static void playVideo(Context context, String pageloc) {
        event(context, "video_played", pageloc);
    }

    public static void recordAppUsage(Context context, String appId) {
        // appId goes in as the label of "app_used".
        event(context, "app_used", appId);
    }

    public static void recordOpenedBook(Context context, String query) {
        // Same event as openBookReader, with the query as label.
        event(context, "book_opened", query);
    }
}
