package com.elnoren.mobile.webapp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.user.UserInfo;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The web apps' tests' way to the Home tab and the bridge: the Home tab reached from the program's
 * start, the web viewer that a screen shows, and a page's call of the JavaScript bridge
 * (Robolectric's WebView loads no page, so the tests call the bridge object that the viewer hands
 * the page).
 */
public final class PortalPage {
    private PortalPage() {
    }

    /** The program from its start, signed in, on the main tab screen's Home tab; the main tab screen. */
    public static MainTabActivity openHomeTab() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_HOME);
        StartHarness.waitFor("the portal page", () -> viewer(main) != null);
        return main;
    }

    /** The stand-in server and a signed-in user, with the account service that the screens bind. */
    public static void signIn() {
        StandInServer.start();
        JSONObject account = StandInServer.get().users().signIn(StartHarness.ACCOUNT, "");
        UserInfo user = new UserInfo();
        user.setId(account.optString("uid"));
        user.setPuid(account.optString("puid"));
        user.setName(account.optString("name"));
        user.setLoginState(1);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        StartHarness.bindServices(AccountService.class);
    }

    /** Stops the stand-in server and ends the session, so that the next test starts signed out. */
    public static void close() {
        StandInServer.stop();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /** The web viewer that the screen shows, or null. */
    public static WebAppViewerFragment viewer(FragmentActivity activity) {
        return find(activity.getSupportFragmentManager());
    }

    private static WebAppViewerFragment find(FragmentManager manager) {
        if (manager.getFragments() != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment instanceof WebAppViewerFragment && fragment.isAdded()) {
                    return (WebAppViewerFragment) fragment;
                }
                WebAppViewerFragment found = fragment == null ? null : find(fragment.getChildFragmentManager());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The URL that the viewer's web view loaded last (Robolectric's web view counts the scripts
     * that the app runs in the page, javascript: URLs, as loads too).
     */
    public static String loadedUrl(WebAppViewerFragment viewer) {
        return shadowOf(viewer.webClient.getWebView()).getLastLoadedUrl();
    }

    /** What a page does to call the app: androidjsbridge.postNotification(name, json). */
    public static void post(WebAppViewerFragment viewer, String name, String json) throws Exception {
        WebAppViewerFragment.JsInterfaceBridge bridge = (WebAppViewerFragment.JsInterfaceBridge)
                shadowOf(viewer.webClient.getWebView()).getJavascriptInterface(WebAppViewerFragment.JS_BRIDGE_NAME);
        bridge.postNotification(name, json);
        StartHarness.idle(100);
    }
}
