package com.gartetor.util;

/**
 * URL checks.
 */
public class UrlUtils extends StringUtils3 {

    /** A web (http or https) URL. */
    public static boolean isValidUrl(String url) {
        return isHttpUrl(url);
    }
}
