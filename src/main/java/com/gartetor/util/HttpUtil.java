package com.gartetor.util;

/**
 * HttpUtils2 under the name its callers use.
 */
public class HttpUtil extends HttpUtils2 {

    public static String getContent(String url, boolean shouldSaveCookies) {
        return fetchStringWithRedirects(url, shouldSaveCookies);
    }

    /** A parameter of the URL's query. */
    public static String getParam(String url, String name) {
        return getQueryParam(url, name);
    }
}
