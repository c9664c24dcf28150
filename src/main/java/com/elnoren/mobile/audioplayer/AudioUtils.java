/*
 * Helpers for finding audio files and formatting durations. scanMedia notifies the callback that a
 * scan is starting and asks the media scanner to scan the external storage root. MediaScanListener
 * later queries the results and delivers the list. The formatting methods turn milliseconds into
 * HH:MM:SS and strip a leading zero hour.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioUtils {
    public static interface ScanCallback{

        void onScanStart();
        void onScanComplete(List<Audio> list);
    }

    public static void scanMedia(Context context, final ScanCallback callback ){
        if (callback != null) {
            // onScanStart runs synchronously on the caller's thread, before the scan is requested.
            callback.onScanStart();
        }

        Context appContext = context.getApplicationContext();
        //使用扫描服务
        MediaScannerConnection.scanFile(
                context,
                //数组包含已安装媒体的文件路径
                new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()},
                //要扫描的MIME类型
                new String[]{"audio/mpeg"},
                new MediaScanListener(appContext,callback));
    }

    /**
     * For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so
     * "01:02:05". Hours are not capped, so 100 hours prints three digits.
     */
    public static String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS
                        .toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    public static String trimHourPrefix(String durationString) {
        // Removes the first "00:" wherever it appears, so "01:00:05" becomes "01:05".
        // trimHourPrefixes checks that the text starts with it before calling this.
        return durationString.replaceFirst("00:","");
    }

    /**
     * Trims all values or none, so that lengths match across values. For example, ("00:03:10",
     * "00:12:00") becomes ("03:10", "12:00"). An empty argument list returns an empty array.
     */
    public static String[] trimHourPrefixes(String... durations) {
        String[] res = durations.clone();
        boolean canTrim = true;
        for (String duration:durations){
            if ( duration.indexOf("00:") != 0){
                canTrim = false;
                break;
            }
        }
        // If any value has a nonzero hour, the result array stays an untrimmed copy of the input.
        if (canTrim) {
            for (int i = 0; i < durations.length; i++) {
                res[i] = trimHourPrefix(durations[i]);
            }
        }
        return res;
    }
}
