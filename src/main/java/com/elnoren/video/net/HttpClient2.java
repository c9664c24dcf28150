/*
 * Fetches text by GET through a shared HTTP helper, under three names, and tells whether a network
 * connection is up.
 */
package com.elnoren.video.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gartetor.util.HttpUtils2;

/**
 * Plain GETs of the video lists.
 */
public class HttpClient2 {

    /** The body of a GET, or null when it failed. */
    public static String getString(String url) {
        return HttpUtils2.fetchString(url);
    }

    /**
     * get and getContent are plain aliases of getString and return the same null on failure.
     */
    public static String get(String url) {
        return getString(url);
    }

    public static String getContent(String url) {
        return getString(url);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
