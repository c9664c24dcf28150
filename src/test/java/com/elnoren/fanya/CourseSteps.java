package com.elnoren.fanya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import android.widget.ListView;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The steps of the course jobs' tests: the program's start and sign-in (StartHarness), opening
 * the screen that the app starts, and waiting for the app's background work.
 */
public final class CourseSteps {
    private CourseSteps() {
    }

    /**
     * The program's start: the stand-in server, the launcher and the sign-in of
     * StartHarness.ACCOUNT, which also signs in its course-client account; the main tab screen.
     */
    public static MainTabActivity signIn() throws Exception {
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        MainTabActivity main = StartHarness.signIn();
        StartHarness.idle(1500);
        return main;
    }

    /**
     * Mine > subscriptions, where the user's resource of the cataid (kept on the server's shelf)
     * is listed under its name; the user taps it: the screen that the app starts for it.
     */
    public static Intent openSubscription(MainTabActivity main, String cataid, String key, String name,
            JSONObject content) throws Exception {
        String uid = StandInServer.get().users().current().optString("uid");
        StandInServer.get().store().add("subscriptions", Json.object("uid", uid, "cataid", cataid, "key", key,
                "cfid", -1, "content", content, "norder", 1, "topsign", 0, "status", 1, "seq", 1));
        StartHarness.tab(main, MainTabActivity.TAB_MINE);
        MineTab.tap(main.findViewById(R.id.mySubscrip));
        Activity shelf = MineTab.openNext();
        final ListView list = (ListView) shelf.findViewById(R.id.listView);
        MineTab.waitFor("the subscription listed", () -> MineTab.position(list, name) >= 0);
        int position = MineTab.position(list, name);
        list.performItemClick(MineTab.row(list, name), position, list.getItemIdAtPosition(position));
        return nextStarted();
    }

    /** The user id of the course client's account signed in. */
    public static String courseUserId() {
        return UserPrefs.getCurrentUserId(RuntimeEnvironment.getApplication());
    }

    /** Starts the activity that the intent names and brings it to the front. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(200);
        return activity;
    }

    /** The next screen that the app starts, waiting for it. */
    public static Intent nextStarted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        waitFor("the next screen", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            idle(50);
        }
    }

    /** Runs what the main thread has to do, letting the app's background work go on meanwhile. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
