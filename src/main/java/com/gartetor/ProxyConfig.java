package com.gartetor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The app's run-time switches: its own HTTP proxy (set on the proxy screen), the login and
 * invite-code screen actions, the Home portal URL and the feature switches.
 */
public class ProxyConfig {

    /**
     * The HTTP proxy that the app's plain http requests go through while proxyEnabled is set:
     * HttpUtils2 and the loaders set it on their clients, and every URL connection that names no
     * proxy of its own (the image loaders') gets it from the default proxy selector, which this
     * class installs when it is first used.
     */
    public static boolean proxyEnabled = false;
    public static String proxyAddress = "";
    public static int proxyPort = 0;

    static {
        ProxySelector.setDefault(new AppProxySelector(ProxySelector.getDefault()));
    }

    /** This proxy for http URIs while it is enabled; otherwise what the selector before it says. */
    private static final class AppProxySelector extends ProxySelector {
        private final ProxySelector before;

        AppProxySelector(ProxySelector before) {
            this.before = before;
        }

        @Override
        public List<Proxy> select(URI uri) {
            if (proxyEnabled && "http".equalsIgnoreCase(uri.getScheme())) {
                return Collections.singletonList(
                        new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyAddress, proxyPort)));
            }
            return before != null ? before.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
            if (before != null) {
                before.connectFailed(uri, address, e);
            }
        }
    }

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
