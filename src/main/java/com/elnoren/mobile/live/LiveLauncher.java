/*
 * Entry points for opening a live session and for keeping a per-user record of the last one.
 * launch parses the params JSON and sends live state 2 to openReplay and every other state to
 * LaunchLiveActivity with method "live"; both paths pass the raw JSON and subtitle as extras. The
 * record is stored as JSON under key "record" in a SharedPreferences file named live_cache_ plus
 * the user id. The remaining static helpers turn millisecond durations into text.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import java.util.concurrent.TimeUnit;

public class LiveLauncher {
    private static final String CACHE_PREFIX = "live_cache_";

    /**
     * Empty params, or params that parse to null, launch nothing; the raw JSON string, not the
     * parsed object, travels in the intent extras.
     */
    public static void launch(Context context, String liveParams, String subTitle) {
        if (!StringUtils3.isEmpty(liveParams)) {
            LiveParams params = JsonParser.getInstance().fromJson(liveParams, LiveParams.class);
            if (params != null) {
                // State 2 goes to the replay flow; any other state, including unknown ones, opens
                // the live flow.
                if (params.getLiveState() == 2) {
                    openReplay(context, liveParams, subTitle);
                } else {
                    Intent intent = new Intent(context ,LaunchLiveActivity.class);
                    intent.putExtra("method","live");
                    intent.putExtra("liveParams",liveParams);
                    intent.putExtra("subTitle",subTitle);
                    context.startActivity(intent);
                }
            }
        }
    }

    public static void openReplay(Context context, String liveParams, String subTitle) {
        Intent intent = new Intent(context ,LaunchLiveActivity.class);
        intent.putExtra("method","replay");
        intent.putExtra("liveParams",liveParams);
        intent.putExtra("subTitle",subTitle);
        context.startActivity(intent);
    }

    /**
     * Does nothing when no user is logged in; failures while building or writing the record are
     * printed and swallowed.
     */
    public static void saveRecord(Context context, String liveParams, String subTitle) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();

            try {
                LiveRecord record = new LiveRecord();
                record.setUid(userInfo.getId());
                record.setLiveParams(liveParams);
                record.setSubTitle(subTitle);
                // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the record is stored
                // by the time this returns.
                context.getSharedPreferences(CACHE_PREFIX + userInfo.getId(), 0).edit().putString("record", JsonParser.getInstance().toJson(record)).commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns null when nothing is stored for the current user; unlike saveRecord, it does not
     * check the login state first.
     */
    public static LiveRecord loadRecord(Context context) {
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        String jsonStr = context.getSharedPreferences(CACHE_PREFIX + userInfo.getId(), 0).getString("record", null);
        if (!StringUtils3.isEmpty(jsonStr)) {
            return JsonParser.getInstance().fromJson(jsonStr, LiveRecord.class);
        }

        return null;
    }

    public static void clearRecord(Context context) {
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        // Clears the whole per-user preferences file, not only the record key.
        context.getSharedPreferences(CACHE_PREFIX + userInfo.getId(), 0).edit().clear().commit();
    }

    /**
     * Subtracts the larger units to get each field, e.g. 3725000 ms gives 1 h, 62-60=2 min and
     * 3725-3720=5 s, formatted "01:02:05"; hours are not capped at 24.
     */
    public static String formatDuration(long duration) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * Plain decimal seconds, e.g. 1500 gives "1.5" and 2000 gives "2.0".
     */
    public static String toSecondsText(long milliSeconds) {
        return String.valueOf((double)milliSeconds / 1000.0D);
    }

    /**
     * Removes the first "00:" wherever it appears, e.g. "00:12:34" becomes "12:34".
     */
    public static String stripHours(String text) {
        return text.replaceFirst("00:", "");
    }

    // Strips the leading hour part only when every text starts with "00:"
    public static String[] stripHoursAll(String... texts) {
        // Results go into a new array, so the caller's array is not modified; an empty input gives
        // an empty result.
        String[] res = new String[texts.length];

        for(int i = 0; i < texts.length; ++i) {
            res[i] = texts[i];
        }

        boolean shouldStripHours = true;
        int count = texts.length;

        for(int index = 0; index < count; ++index) {
            String s = texts[index];
            // indexOf not being 0 means the text does not start with "00:"; one such text leaves
            // every result unchanged, e.g. {"00:01:02","01:00:00"} stays as it is.
            if (s.indexOf("00:") != 0) {
                shouldStripHours = false;
                break;
            }
        }

        // Example: {"00:01:02","00:10:00"} becomes {"01:02","10:00"}.
        if (shouldStripHours) {
            for(int i = 0; i < texts.length; ++i) {
                res[i] = stripHours(texts[i]);
            }
        }

        return res;
    }
}
