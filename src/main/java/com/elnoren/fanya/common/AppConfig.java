package com.elnoren.fanya.common;

/**
 * Run-time switches of the course client.
 */
public class AppConfig {

    /** The school's courses are served from the api host (ServerConfig.apiBaseUrl) rather than the mooc host. */
    public static boolean useApiBaseUrl = false;
    /** The school signs in through its own single sign-on. */
    public static boolean useThirdPartyLogin = false;
    /** The course cookies were fetched less than half an hour ago. */
    public static boolean cookiesFresh = false;
    /** The course list is to be loaded again when shown. */
    public static boolean needRefresh = false;
    public static boolean coursesLoaded = false;
    public static boolean initialized = false;
    public static boolean isAlternateServer = false;
    public static boolean debug = false;
}
