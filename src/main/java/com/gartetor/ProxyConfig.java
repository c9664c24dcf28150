package com.gartetor;

/**
 * The app's run-time switches: its own HTTP proxy (set on the proxy screen, honoured by
 * HttpUtils2 and the loaders), the login and invite-code screen actions, the Home portal URL and
 * the feature switches.
 */
public class ProxyConfig {

    /** The HTTP proxy that the app's HTTP code goes through while proxyEnabled is set. */
    public static boolean proxyEnabled = false;
    public static String proxyAddress = "";
    public static int proxyPort = 0;

    /** Implicit action of the login screen. */
    public static final String ACTION_LOGIN = "com.elnoren.mobile.wenhuatongchuan.action.LOGIN";
    public static final String LOGIN_ACTION = ACTION_LOGIN;
    public static String loginAction = ACTION_LOGIN;
    /** Implicit action of the invite-code screen. */
    public static final String ACTION_INVITE_CODE = "com.elnoren.mobile.wenhuatongchuan.action.INVITE_CODE";

    /** A portal page that replaces the Home page when useHomeUrl is set. */
    public static String homeUrl = null;
    public static boolean useHomeUrl = false;

    /** Reward lists under topics and notes. */
    public static boolean enabled = true;
    public static boolean rewardEnabled = true;
    public static boolean enableReward = true;
    public static boolean redPacketEnabled = true;
    public static boolean RED_PACKET_SUPPORTED = true;
    public static boolean supportRedPacket = true;
    public static boolean purseEnabled = true;
    public static boolean payEnabled = true;
    public static boolean enableMoneyPay = true;
    public static boolean hideWxPay = false;
    public static String wxAppId = "";
    public static boolean searchEnabled = true;
    public static boolean LIMITED_VERSION = false;

    /** 0 day, 1 night. */
    public static int skinMode = 0;
    public static int skinType = 0;
    public static int appSkin = 0;
    public static int displayMode = 0;

    /** Which guide covers have been shown in this run. */
    public static int guidePagerShown = 0;
    public static int moduleCoverShown = 0;
    public static int newVersionCoverShown = 0;
}
