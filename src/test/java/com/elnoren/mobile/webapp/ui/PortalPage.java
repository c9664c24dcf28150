package com.elnoren.mobile.webapp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.home.HomeResourceTabFragment;
import com.elnoren.mobile.user.UserInfo;

import example.learning.server.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The web apps' tests' way to the Home tab and the bridge: a signed-in user's Home tab, the web
 * viewer that a screen shows, and a page's call of the JavaScript bridge (Robolectric's WebView
 * loads no page, so the tests call the bridge object that the viewer hands the page).
 */
public final class PortalPage {
    private PortalPage() {
    }

    /** The stand-in server, a signed-in user, and the Home tab that the main tab screen adds for them. */
    public static FragmentActivity openHomeTab() throws Exception {
        signIn();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeResourceTabFragment(), MainTabActivity.TAB_HOME).commitNow();
        waitFor(() -> viewer(main) != null);
        return main;
    }

    /** The stand-in server and a signed-in user, with the account service that the screens bind. */
    public static void signIn() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        JSONObject account = StandInServer.get().users().signIn("13800000000", "");
        UserInfo user = new UserInfo();
        user.setId(account.optString("uid"));
        user.setPuid(account.optString("puid"));
        user.setName(account.optString("name"));
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);
        Intent intent = new Intent(app, AccountService.class);
        Service service = Robolectric.buildService(AccountService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, AccountService.class), service.onBind(intent));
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

    /** The URL that the viewer's web view loaded last. */
    public static String loadedUrl(WebAppViewerFragment viewer) {
        return shadowOf(viewer.webClient.getWebView()).getLastLoadedUrl();
    }

    /** What a page does to call the app: androidjsbridge.postNotification(name, json). */
    public static void post(WebAppViewerFragment viewer, String name, String json) throws Exception {
        WebAppViewerFragment.JsInterfaceBridge bridge = (WebAppViewerFragment.JsInterfaceBridge)
                shadowOf(viewer.webClient.getWebView()).getJavascriptInterface(WebAppViewerFragment.JS_BRIDGE_NAME);
        bridge.postNotification(name, json);
        idle(100);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(25);
        }
    }

    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
